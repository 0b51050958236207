// Stand-in for Paper's profile property: a name and its value.
package com.destroystokyo.paper.profile;

public record ProfileProperty(String name, String value) {
}
