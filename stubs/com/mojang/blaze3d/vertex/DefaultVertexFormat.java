// Stand-in for Minecraft's DefaultVertexFormat: position and texture coordinates.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85817_ = new VertexFormat();
}
