/*
 * Caches GL programs and meshes so that models asking for the same one share one instance.
 * Programs are keyed by their two resource ids and built with the context field, which must be set
 * before the first load; meshes are keyed by name and sized from that name by Mesh.named.
 */
package com.lordedor.pansy3d.engine;

import android.content.Context;

import com.lordedor.pansy3d.engine.resourcemanager.Mesh;
import com.lordedor.pansy3d.engine.resourcemanager.Shader;

import java.util.HashMap;
import java.util.Map;

/** The shaders and meshes the engine's models share, each made once; the context reads the shader sources. */
public final class EngineResources {

	public Context context;
	public final Shaders shaders = new Shaders();
	public final Meshes meshes = new Meshes();

	public final class Shaders {
		private final Map<String, Shader> programs = new HashMap<String, Shader>();

		/** The program of the two sources (raw resource ids), built on first use. */
		public Shader load(int vertexId, int fragmentId) {
			// The slash keeps the pairs 1, 23 and 12, 3 apart, which would both be 123 without it.
			String key = vertexId + "/" + fragmentId;
			Shader shader = programs.get(key);
			if (shader == null) {
				shader = Shader.create(vertexId, fragmentId, context);
				programs.put(key, shader);
			}
			return shader;
		}
	}

	public static final class Meshes {
		private final Map<String, Mesh> meshes = new HashMap<String, Mesh>();

		public Mesh get(String name) {
			Mesh mesh = meshes.get(name);
			if (mesh == null) {
				mesh = Mesh.named(name);
				meshes.put(name, mesh);
			}
			return mesh;
		}
	}
}
