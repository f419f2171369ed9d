package xyz.cyrator.msaweatherdatacollection;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;

/**
 * Registers this service with the discovery server so other services can find it by name.
 */
@EnableDiscoveryClient
@SpringBootApplication
public class MsaWeatherDatacollectionApplication {

    public static void main(String[] args) {
        SpringApplication.run(MsaWeatherDatacollectionApplication.class, args);
    }

}
