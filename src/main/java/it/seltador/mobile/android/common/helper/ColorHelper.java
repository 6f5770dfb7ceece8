/*
 * Chooses black or white as the contrasting colour for a "#rrggbb" colour. It scores each
 * candidate by adding the gap in brightness (YIQ luma) to the gaps in red, green and blue.
 */
package it.seltador.mobile.android.common.helper;

public class ColorHelper {

	static String[]	colors	= new String[] { "#000000", "#ffffff"	};

	/**
	 * Example: "#ffff00" has luma 225, so black scores 225+255+255+0=735 and white scores
	 * 30+0+0+255=285, which gives black. Only a strictly higher score replaces the current best.
	 */
	public static String bestColor(String textColor) {
		int max_fitness = 0;
		String best = "#ffffff";
		for (String my_color : colors) {
			int fitness = _getFitness(textColor, my_color);
			if (fitness > max_fitness) {
				best = my_color;
				max_fitness = fitness;
			}
		}
		return best;
	}
	 
	/**
	 * Needs at least seven characters with hex digits at positions 1 to 6, or substring or
	 * parseInt throws.
	 */
	private static int _toYIQ(String color) {
		int r = Integer.parseInt(color.substring(1,3),16);
		int g = Integer.parseInt(color.substring(3,5),16);
		int b = Integer.parseInt(color.substring(5,7),16);
		return (r * 299 + g * 587 + b * 114) / 1000;
	}
	
	private static int _getR(String color) {
		return Integer.parseInt(color.substring(1,3),16);
	}
	
	
	private static int _getG(String color) {
		return Integer.parseInt(color.substring(3,5),16);
	}
	
	private static int _getB(String color) {
		return Integer.parseInt(color.substring(5,7),16);
	}
	
	private static int _getFitness(String color1, String color2) {
		int fitness = 0;
		int y1 = _toYIQ(color1);
		int y2 = _toYIQ(color2);
		fitness += Math.abs(y1 - y2);
		
		fitness += Math.abs(_getR(color1) - _getR(color2));
		fitness += Math.abs(_getG(color1) - _getG(color2));
		fitness += Math.abs(_getB(color1) - _getB(color2));
		return fitness;
	}

}
