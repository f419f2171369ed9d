/*
 * Contract for refreshing the stored weather data of one city, given its id.
 */
package xyz.cyrator.msaweatherdatacollection.service;

/**
 * 同步天气
 */
public interface WeatherDataSyncService {

    void syncDataByCityId(String cityId);
}
