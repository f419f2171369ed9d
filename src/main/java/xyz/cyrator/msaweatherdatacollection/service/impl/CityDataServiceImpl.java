/*
 * Fetches the city list over HTTP from a configured URL and turns the JSON array body into City
 * objects with fastjson. getCitiesInfo hands the request to getBody, then logs whether any data
 * came back. A null from getBody reaches callers as null, not as an empty list, so they must check
 * for it.
 */
package xyz.cyrator.msaweatherdatacollection.service.impl;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

import xyz.cyrator.msaweatherdatacollection.service.CityDataService;
import xyz.cyrator.msaweatherdatacollection.vo.City;

/**
 * 获取城市信息
 */
@Service
public class CityDataServiceImpl implements CityDataService {

    private static Logger logger = LoggerFactory.getLogger(CityDataServiceImpl.class);

    /**
     * Spring fills this from the msa-weather-collection.CITY_DATA_URL property; with no default
     * given, startup fails if the property is missing.
     */
    @Value("${msa-weather-collection.CITY_DATA_URL}")
    private String CITY_DATA_URL;

    @Autowired
    RestTemplate restTemplate;

    /**
     * 获取城市列表
     *
     * @return fastjson将json串转为List<city>
     */
    @Override
    public List<City> getCitiesInfo() {
        List<City> rs = getBody(restTemplate, CITY_DATA_URL);
        // A null here comes from a non-200 status in getBody.
        if (null != rs) {
            logger.info("find city data from [{}]", CITY_DATA_URL);
            System.out.println(rs.toString());
            return rs;
        }
        logger.error("cant get city data from remote url:[{}]", CITY_DATA_URL);
        return null;
    }

    /**
     * 调用远程接口,获取数据
     *
     * @param restTemplate spring提供的http请求客户端
     * @param uri          远程api url
     * @return 用fastjson将json转为pojo
     */
    private List<City> getBody(RestTemplate restTemplate, String uri) {
        ResponseEntity<String> responseEntity =
                restTemplate.getForEntity(uri, String.class);
        // Only an exact 200 is parsed; other 2xx or 3xx codes give null, while 4xx and 5xx make
        // RestTemplate's default error handler throw before this check runs.
        if (responseEntity.getStatusCodeValue() == 200) {
            return JSON.parseArray(responseEntity.getBody(), City.class);
        }
        return null;
    }
}
