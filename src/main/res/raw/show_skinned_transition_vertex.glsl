// The skinned transition's mesh: the grid placed by the model's matrix, its texture coordinates
// handed on. (Written for this project: the engine's own source is not part of it.)
uniform mat4 uMVPMatrix;
attribute vec4 aPosition;
attribute vec2 aTexCoord;
varying vec2 vTexCoord;

void main() {
    vTexCoord = aTexCoord;
    gl_Position = uMVPMatrix * aPosition;
}
