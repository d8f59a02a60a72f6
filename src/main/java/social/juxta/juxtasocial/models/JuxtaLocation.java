/*
 * Data holder for a place: id, name, address, googleId and latitude/longitude.
 */
package social.juxta.juxtasocial.models;

public class JuxtaLocation {
    public int id;
    public String name;
    public String address;
    public String googleId;
    public double latitude;
    public double longitude;
}
