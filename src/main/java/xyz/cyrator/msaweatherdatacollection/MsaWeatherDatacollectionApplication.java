/*
 * Starts the weather data collection service as a Spring Boot application, registers it with
 * service discovery and turns on scheduled task support.
 */
package xyz.cyrator.msaweatherdatacollection;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.client.RestTemplate;

@EnableDiscoveryClient
@EnableScheduling
@SpringBootApplication
public class MsaWeatherDatacollectionApplication {

    public static void main(String[] args) {
        SpringApplication.run(MsaWeatherDatacollectionApplication.class, args);
    }

    /**
     * 城市列表与天气数据共用的http请求客户端
     */
    @Bean
    public RestTemplate restTemplate() {
        // This is the single RestTemplate bean that both the city list lookup and the weather sync
        // inject.
        return new RestTemplate();
    }

}
