/*
 * Holds one fetched entry's fields, each kept as the server's string.
 */
package com.lannera.gymfitness.Gym;

class DataHealth {

    public String id;
    public String image;
    public String name;
    public String views;
    public String time;
    public String meaning;
    public String likes;
    public String lang;

}
