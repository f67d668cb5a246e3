package com.elvetor.boxunparking.model.entity.result;

import java.util.List;

/**
 * The return of a car: ids of the check items returned, picture URLs of the documents and of the
 * mileage, and a free text for the item "other".
 */
public class GiveBackForm {
    private List<String> returnItems;
    private List<String> docPictures;
    private String mileagePic;
    private String other;

    public List<String> getReturnItems() {
        return returnItems;
    }

    public List<String> getDocPictures() {
        return docPictures;
    }

    public String getMileagePic() {
        return mileagePic;
    }

    public String getOther() {
        return other;
    }
}
