/*
 * Contract for fetching the complete city list as City objects.
 */
package xyz.cyrator.msaweatherdatacollection.service;

import java.util.List;

import xyz.cyrator.msaweatherdatacollection.vo.City;

/**
 * 获取城市信息
 */
public interface CityDataService {

    List<City> getCitiesInfo();
}
