// Stand-in for Minecraft's ResourceLocation: "namespace:path".
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /** Parses "namespace:path" (namespace "minecraft" when none is given); null when not valid. */
    public static ResourceLocation m_135820_(String location) {
        int colon = location.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : location.substring(0, colon);
        String path = location.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            return null;
        }
        return new ResourceLocation(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
