// A plain stand-in for one of the transition engine's shader sources (editTextInsetBottomMaterial): the engine's own
// sources are not part of this project. It shows the slide leaving (unit 0).
precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D Sampler;

void main() {
    gl_FragColor = texture2D(Sampler, vTexCoord);
}
