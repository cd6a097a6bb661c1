#ifdef GL_ES
precision mediump float;
#endif

varying vec2 v_texCoords;

uniform sampler2D u_texture;
// -1 to 1: how far the clouds have drifted sideways
uniform float u_time;

void main() {
	vec4 pix = texture2D(u_texture, vec2(fract(v_texCoords.x + u_time), v_texCoords.y));
	gl_FragColor = pix;
}
