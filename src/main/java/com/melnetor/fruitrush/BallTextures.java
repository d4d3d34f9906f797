/*
 * Asset paths of the three ball textures: green, red and yellow.
 */
package com.melnetor.fruitrush;

public interface BallTextures {
	String[] ballTextures = {
            "data/tex_ball_green_128.jpg",
            "data/tex_ball_red_128.jpg",
            "data/tex_ball_yellow_128.jpg",
	};
}
