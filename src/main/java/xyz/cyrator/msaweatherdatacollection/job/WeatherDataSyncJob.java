/*
 * Runs on a Spring schedule whose fixed rate is the micro-weather-basic.redis.timeout property,
 * read as seconds. Each run fetches the city list from CityDataService and hands every city id to
 * WeatherDataSyncService in list order. A null list ends the run without syncing anything.
 */
package xyz.cyrator.msaweatherdatacollection.job;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

import xyz.cyrator.msaweatherdatacollection.service.CityDataService;
import xyz.cyrator.msaweatherdatacollection.service.WeatherDataSyncService;
import xyz.cyrator.msaweatherdatacollection.vo.City;

/**
 * 定时同步天气数据
 */
@Component
public class WeatherDataSyncJob {

    private static Logger logger = LoggerFactory.getLogger(WeatherDataSyncJob.class);

    @Autowired
    private CityDataService cityDataService;

    @Autowired
    private WeatherDataSyncService weatherDataSyncService;

    /**
     * 启动时同步一次,之后每隔缓存过期时间再同步
     */
    @Scheduled(fixedRateString = "${micro-weather-basic.redis.timeout}", timeUnit = TimeUnit.SECONDS)
    public void syncWeatherData() {
        List<City> cities = cityDataService.getCitiesInfo();
        // An empty list simply loops zero times, so only null needs this guard against a
        // NullPointerException in the loop.
        if (null == cities) {
            return;
        }
        for (City city : cities) {
            logger.info("sync weather data of city:[{}]", city.getCityId());
            // Cities sync one after another on the scheduler thread; an exception thrown for one
            // city leaves the remaining cities unsynced until the next run.
            weatherDataSyncService.syncDataByCityId(city.getCityId());
        }
    }
}
