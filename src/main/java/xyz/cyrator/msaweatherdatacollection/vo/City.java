/*
 * Mutable bean holding a city's id and name with no validation; the sync job reads only cityId.
 */
package xyz.cyrator.msaweatherdatacollection.vo;

/**
 * 城市信息
 */
public class City {

    private String cityId;

    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null inside the quotes.
        return "City{cityId='" + cityId + "', cityName='" + cityName + "'}";
    }
}
