// Stand-in for Minecraft's BufferBuilder: collects vertex positions transformed by the pose matrix.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder {
    private List<Vector3f> vertices = new ArrayList<>();

    public record RenderedBuffer(List<Vector3f> vertices) {}

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        vertices = new ArrayList<>();
    }

    public BufferBuilder m_252986_(Matrix4f matrix, float x, float y, float z) {
        vertices.add(matrix.transformPosition(new Vector3f(x, y, z)));
        return this;
    }

    /**
     * Texture coordinates are dropped here, unlike Minecraft, which writes them into the vertex.
     */
    public BufferBuilder m_7421_(float u, float v) {
        return this;
    }

    public void m_5752_() {}

    public RenderedBuffer m_231175_() {
        return new RenderedBuffer(vertices);
    }
}
