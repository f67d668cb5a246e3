/*
 * Builds a three-level address tree off the main thread by parsing a JSON string resource into
 * provinces with their cities and areas. Each province becomes a level-0 Address, each city a
 * level-1 child of it, and each area a level-2 child of its city. The task's result is the list of
 * province nodes.
 */
package com.elvetor.boxunparking.services;

import android.content.Context;
import android.os.AsyncTask;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.Address;
import com.elvetor.boxunparking.model.entity.Area;
import com.elvetor.boxunparking.model.entity.City;
import com.elvetor.boxunparking.model.entity.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LoadAddressTask extends AsyncTask<Object, Object, List<Address>> {
    private Context context;
    public LoadAddressTask(Context context){
        this.context=context;
    }
    @Override
    protected List<Address> doInBackground(Object... params) {
        List<Address> addresses=new ArrayList<>();
        List<Address> pro=new ArrayList<>();
        // The whole region list comes from one string resource and is parsed in a single fromJson
        // call.
        String data=context.getString(R.string.data);
        Gson gson=new Gson();
        Type type=new TypeToken<List<Province>>(){}.getType();
        List<Province> province=gson.fromJson(data, type);
        // Each node is attached to its parent while iterating, so the JSON's nesting is kept; for
        // example, a province with two cities of three areas each yields one root with two
        // children, each holding three children.
        for(Province p:province){
            Address pads=new Address(p.getCode(),p.getName(),0);
            pro.add(pads);
            for(City c: p.getCities()){
                Address cads=new Address(c.getCode(),c.getName(),1);
                pads.getChildren().add(cads);
                for (Area a: c.getAreas()){
                    Address ads=new Address(a.getCode(),a.getName(),2);
                    cads.getChildren().add(ads);
                }
            }
        }
        return pro;
    }

    @Override
    protected void onPostExecute(List<Address> address) {
        super.onPostExecute(address);

    }
}
