/*
 * Integration test that calls WeatherDataSyncJob by hand. It checks the resulting entries in a
 * live Redis through StringRedisTemplate, while a MockRestServiceServer bound to the application's
 * RestTemplate answers the HTTP calls. Eureka is disabled and the scheduler is mocked, so Redis
 * changes only when a test calls syncWeatherData. One test checks that each city's body is stored
 * under both its weather URL and its bare id, with a TTL, and that a second run overwrites both.
 * The other checks that a 204 city list leaves Redis untouched.
 */
package xyz.cyrator.msaweatherdatacollection.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withNoContent;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

@SpringBootTest(properties = "eureka.client.enabled=false")
class WeatherDataSyncJobTest {

    private static final String CITIES = "http://localhost:8761/cities";
    private static final String WEATHER = "http://localhost:8761/weather?citykey=";
    private static final List<String> IDS = List.of("101280601", "101010100");

    /** Keeps the scheduled run from firing on its own during the tests. */
    @TestConfiguration
    static class NoScheduling {
        @Bean
        TaskScheduler taskScheduler() {
            // A mock accepts the @Scheduled registration but never runs the task.
            return mock(TaskScheduler.class);
        }
    }

    @Autowired
    private WeatherDataSyncJob job;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private StringRedisTemplate redis;

    private MockRestServiceServer server;

    @BeforeEach
    void bind() {
        // Rebinding before each test swaps the RestTemplate's request factory, so every call hits
        // these expectations instead of the network.
        server = MockRestServiceServer.bindTo(restTemplate).build();
    }

    @AfterEach
    void clean() {
        for (String id : IDS) {
            // Both key forms a run writes are removed per city; deleting keys that are absent is
            // harmless.
            redis.delete(List.of(id, WEATHER + id));
        }
    }

    private void run(String body) {
        // Clearing earlier expectations lets one test call run twice. Expectations are matched in
        // order: the city list first, then each id in IDS order, the same order as the JSON list.
        server.reset();
        server.expect(requestTo(CITIES)).andRespond(withSuccess(
                "[{\"cityId\":\"101280601\",\"cityName\":\"深圳\"},{\"cityId\":\"101010100\",\"cityName\":\"北京\"}]",
                MediaType.APPLICATION_JSON));
        for (String id : IDS) {
            // Appending the id makes each city's body distinct, so values stored under the wrong
            // key would fail the equality checks.
            server.expect(requestTo(WEATHER + id)).andRespond(withSuccess(body + id, MediaType.APPLICATION_JSON));
        }
        job.syncWeatherData();
        // Fails if any expected request was never made.
        server.verify();
    }

    @Test
    void storesEachCitysWeatherUnderUriAndCityIdWithTtl() {
        run("first-");
        for (String id : IDS) {
            for (String key : List.of(id, WEATHER + id)) {
                assertEquals("first-" + id, redis.opsForValue().get(key));
                // getExpire gives seconds, or a negative value when there is no expiry or no key,
                // so a positive value proves a TTL was set.
                long ttl = redis.getExpire(key);
                assertTrue(ttl > 0 && ttl <= 1800, "ttl " + ttl);
            }
        }
        run("second-");
        for (String id : IDS) {
            assertEquals("second-" + id, redis.opsForValue().get(WEATHER + id));
            assertEquals("second-" + id, redis.opsForValue().get(id));
        }
    }

    @Test
    void cityListOtherThan200FetchesAndWritesNothing() {
        // A snapshot of every key, compared after the run to prove nothing was written.
        Set<String> before = redis.keys("*");
        // 204 No Content with no weather expectations, so any weather request would be unexpected
        // and fail the test.
        server.expect(requestTo(CITIES)).andRespond(withNoContent());
        job.syncWeatherData();
        server.verify();
        assertEquals(before, redis.keys("*"));
    }
}
