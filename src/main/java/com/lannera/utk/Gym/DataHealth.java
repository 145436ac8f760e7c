/*
 * Plain record of one list item, with every field held as a string.
 */
package com.lannera.utk.Gym;

class DataHealth {

    public String id, name, image, views, likes, meaning, time, lang;
}
