// Stand-in for Minecraft's PoseStack: a stack of JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f()));
    }

    public void m_85836_() {
        poses.push(new Pose(new Matrix4f(poses.peek().pose)));
    }

    public void m_252880_(float x, float y, float z) {
        poses.peek().pose.translate(x, y, z);
    }

    public void m_85849_() {
        poses.pop();
    }

    public Pose m_85850_() {
        return poses.peek();
    }

    /**
     * Only the pose matrix is kept. Minecraft's Pose also carries a normal matrix.
     */
    public static class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
