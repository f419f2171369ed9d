/*
 * Serves fixed classpath data beside an embedded Eureka server: /cities returns cities.json as is,
 * and /weather returns the weather.json entry for citykey, or 404.
 */
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.eureka.server.EnableEurekaServer;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the hosts the collector talks to: the discovery server (the real Eureka server),
 * the remote city list (/cities) and the weather API (/weather?citykey=ID), read from data files.
 */
@EnableEurekaServer
@SpringBootApplication
@RestController
@RequestMapping(produces = "application/json")
public class Stubs {

    public static void main(String[] args) {
        SpringApplication.run(Stubs.class, args);
    }

    @GetMapping("/cities")
    public String cities() throws IOException {
        return new ClassPathResource("cities.json").getContentAsString(StandardCharsets.UTF_8);
    }

    @GetMapping("/weather")
    public ResponseEntity<String> weather(@RequestParam String citykey) throws IOException {
        JsonNode weather = new ObjectMapper()
                .readTree(new ClassPathResource("weather.json").getInputStream()).get(citykey);
        return weather == null ? ResponseEntity.notFound().build() : ResponseEntity.ok(weather.toString());
    }
}
