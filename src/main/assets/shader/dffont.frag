#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
uniform float u_scale;
varying vec4 v_color;
varying vec2 v_texCoord;

// The fonts are plain bitmap fonts: the glyph alpha is sharpened around its middle, less so as
// u_scale grows, which keeps small text readable.
void main() {
    float smoothing = 0.5 / max(u_scale, 0.75);
    float alpha = smoothstep(0.5 - smoothing, 0.5 + smoothing, texture2D(u_texture, v_texCoord).a);
    gl_FragColor = vec4(v_color.rgb, v_color.a * alpha);
}
