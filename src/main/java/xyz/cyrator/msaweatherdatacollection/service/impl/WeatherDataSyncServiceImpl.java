/*
 * Refreshes one city's weather in Redis. syncDataByCityId builds the request URL, and
 * saveWeatherData fetches the body through getBody and writes it under two keys: the full URL and
 * the URL's last nine characters. Each key gets the configured expiry in seconds. Every write
 * overwrites the earlier value, so a repeated sync refreshes both entries and restarts their
 * expiry.
 */
package xyz.cyrator.msaweatherdatacollection.service.impl;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

import xyz.cyrator.msaweatherdatacollection.service.WeatherDataSyncService;

@Service
public class WeatherDataSyncServiceImpl implements WeatherDataSyncService {

    private static Logger logger = LoggerFactory.getLogger(WeatherDataSyncServiceImpl.class);
    // 请求API
    @Value("${micro-weather-basic.api}")
    private String WEATHER_API;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * This expiry, in seconds, applies to both keys written per sync.
     */
    @Value("${micro-weather-basic.redis.timeout}")
    private Long TIME_OUT;



    /**
     * 拼接请求Api,根据城市id同步天气数据
     *
     * @param cityId 城市id
     */
    @Override
    public void syncDataByCityId(String cityId) {
        // For example, cityId 123456789 gives the URL WEATHER_API + "?citykey=123456789", which is
        // the first Redis key and also the source of the second.
        String uri = WEATHER_API + "?citykey=" + cityId;
        this.saveWeatherData(uri);
    }



    /**
     * 根据weathe请求的uri存储天气数据
     *
     * @param uri 天气请求地址
     */
    private void saveWeatherData(String uri) {
        ValueOperations<String, String> valueOperations = stringRedisTemplate.opsForValue();
        String strBody = this.getBody(restTemplate, uri);
        // The lookup only decides whether to log; both branches make the same write.
        if (valueOperations.get(uri) != null) {
            logger.info("data exits in cache(redis),key is:[{}].data will be replaced",uri);
            valueOperations.set(uri, strBody, TIME_OUT, TimeUnit.SECONDS);
        } else {
            valueOperations.set(uri, strBody, TIME_OUT, TimeUnit.SECONDS);
        }
        // 取uri末尾9位作为城市编号,再存一份
        String weatherCode = uri.substring(uri.length() - 9);

        logger.warn("multiple memory will be used.because different key but same value:{}",weatherCode);
        valueOperations.set(weatherCode, strBody, TIME_OUT
                , TimeUnit.SECONDS);
    }

    /**
     * 获取天气数据
     *
     * @param restTemplate rpc
     * @param uri          天气api地址
     * @return 响应体,状态码非200时为null
     */
    private String getBody(RestTemplate restTemplate, String uri) {
        ResponseEntity<String> responseEntity =
                restTemplate.getForEntity(uri, String.class);
        // Only an exact 200 returns the body; other non-error codes return null, which is then
        // written to Redis.
        if (responseEntity.getStatusCodeValue() == 200) {
            return responseEntity.getBody();
        }
        return null;
    }

}
