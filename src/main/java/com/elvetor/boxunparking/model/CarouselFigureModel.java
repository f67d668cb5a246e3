package com.elvetor.boxunparking.model;

import java.util.List;

/**
 * The home banners of the older server.
 */
public class CarouselFigureModel {
    private String state;
    private String message;
    private List<Carousel> carouselList;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public List<Carousel> getCarouselList() {
        return carouselList;
    }

    /** One banner: its picture among the server's files, and the page it leads to. */
    public static class Carousel {
        private String adFile;
        private String adLink;
        private String adName;

        public String getAdFile() {
            return adFile;
        }

        public String getAdLink() {
            return adLink;
        }

        public String getAdName() {
            return adName;
        }
    }
}
