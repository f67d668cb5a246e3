package com.elvetor.boxunparking.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A vehicle type with its sub-types (vehicleTypeAttrs). LIST caches the types loaded by
 * AutoTypeModel for the whole process.
 */
public class AutoType implements Serializable {
    public static final List<AutoType> LIST = new ArrayList<>();

    private int id;
    private String name;
    private List<SubType> vehicleTypeAttrs;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SubType> getVehicleTypeAttrs() {
        return vehicleTypeAttrs;
    }

    /**
     * A sub-type of a vehicle type.
     */
    public static class SubType implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * An item of the sub-item list; no caller reads its fields.
     */
    public static class SubItem {
    }
}
