// The skinned transition's colours: the slide leaving (unit 0) gives way to the slide coming
// (Sampler2, unit 1) as AniRatio goes from 0 to 1, sweeping in the direction Flag names
// (0 left, 1 right, 2 up, 3 down). (Written for this project: the engine's own source is not part of it.)
precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D Sampler;
uniform sampler2D Sampler2;
uniform float AniRatio;
uniform int Flag;

void main() {
    float edge = Flag == 0 ? 1.0 - vTexCoord.x : Flag == 1 ? vTexCoord.x : Flag == 2 ? 1.0 - vTexCoord.y : vTexCoord.y;
    float t = smoothstep(edge - 0.1, edge + 0.1, AniRatio * 1.2 - 0.1);
    gl_FragColor = mix(texture2D(Sampler, vTexCoord), texture2D(Sampler2, vTexCoord), t);
}
