package com.socialize.entity;

/**
 * STAND-IN for the Socialize SDK's entity: the thing that likes and comments would be about.
 */
public class Entity {
    private final String name;

    private Entity(String name) {
        this.name = name;
    }

    public static Entity newInstance(String key, String name) {
        return new Entity(name);
    }

    public String getName() {
        return name;
    }
}
