package com.renrivik.rerurneeapp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A province or city read from the area asset. A province holds its cities in cities. The picker
 * wheels show toString(), which is the name.
 */
public class CityEntity {

    private String name;
    private String code;
    private List<CityEntity> cities = new ArrayList<>();

    public CityEntity() {
    }

    public CityEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<CityEntity> getCities() {
        return cities;
    }

    public void setCities(List<CityEntity> cities) {
        this.cities = cities;
    }

    @Override
    public String toString() {
        return name;
    }
}
