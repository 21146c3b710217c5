package ALI;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Arrays;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Array helpers, uniform random numbers and a plot window, as NN and RidoLib use them.
 */
public class VectorLib {

	public int [][] initArray(int rows, int cols, int value){
		int [][] result = new int[rows][cols];
		for (int i=0; i<rows; i++){
			Arrays.fill(result[i], value);
		}
		return result;
	}

	public double [] initArray(int n, double value){
		double [] result = new double[n];
		Arrays.fill(result, value);
		return result;
	}

	public int [] initArray(int n, int value){
		int [] result = new int[n];
		Arrays.fill(result, value);
		return result;
	}

	public double [][] initArrayRandom(int rows, int cols, double min, double max){
		double [][] result = new double[rows][];
		for (int i=0; i<rows; i++){
			result[i] = initArrayRandom(cols, min, max);
		}
		return result;
	}

	public double [] initArrayRandom(int n, double min, double max){
		double [] result = new double[n];
		for (int i=0; i<n; i++){
			result[i] = getRandom(min, max);
		}
		return result;
	}

	/**
	 * Uniform in [min, max).
	 */
	public double getRandom(double min, double max){
		return min + Math.random()*(max-min);
	}

	/**
	 * A whole number from min to max, both included.
	 */
	public int getRandom(int min, int max){
		// Math.random() is below 1, so the truncated product runs from 0 to max-min; for min 0 and
		// max 2 it is 0, 1 or 2.
		return min + (int) (Math.random()*(max-min+1));
	}

	/**
	 * Row vector times matrix: result[i] is the sum over j of vector[j]*matrix[j][i].
	 */
	public double [] CalculateVector(double [] vector, double [][] matrix){
		// The result length comes from matrix[0], so the matrix needs a first row and at least
		// vector.length rows.
		double [] result = new double[matrix[0].length];
		for (int j=0; j<vector.length; j++){
			for (int i=0; i<result.length; i++){
				result[i] += vector[j]*matrix[j][i];
			}
		}
		return result;
	}

	/**
	 * {largest value, its first index}.
	 */
	public double [] getMax(double [] data){
		// Ties keep the first index. Empty data throws here, because data[0] is still read.
		int index = 0;
		for (int i=1; i<data.length; i++){
			if (data[i]>data[index]) index = i;
		}
		return new double[]{data[index], index};
	}

	public double [] copyArray(double [] data){
		return data.clone();
	}

	public double getAverage(double [] data){
		double sum = 0;
		for (double d : data) sum += d;
		// Empty data gives 0/0, which is NaN.
		return sum/data.length;
	}

	/**
	 * Each element combined with value by operator: "+", "-", "*" or "/".
	 */
	public double [] Calculate(double [] data, double value, String operator){
		double [] result = new double[data.length];
		for (int i=0; i<data.length; i++){
			result[i] = switch (operator){
				case "+" -> data[i]+value;
				case "-" -> data[i]-value;
				case "*" -> data[i]*value;
				// Dividing by 0 gives infinity or NaN, not an exception.
				case "/" -> data[i]/value;
				// The operator is only checked inside the loop, so with empty data an unknown
				// operator is not rejected.
				default -> throw new IllegalArgumentException(operator);
			};
		}
		return result;
	}

	/**
	 * Opens a window that plots data[i] against i, scaled to fill it; line joins the points,
	 * otherwise each point is marked. Closing the window disposes it.
	 */
	public void setDraw(double [] data, boolean line){
		JPanel panel = new JPanel(){
			@Override
			protected void paintComponent(Graphics g){
				super.paintComponent(g);
				int n = data.length, margin = 10;
				// -Double.MAX_VALUE, because Double.MIN_VALUE is the smallest positive double.
				double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
				for (double d : data){
					min = Math.min(min, d);
					max = Math.max(max, d);
				}
				// Flat data would divide by zero. With range 1, every point lands on the bottom
				// margin.
				double range = max>min ? max-min : 1;
				double w = getWidth()-2*margin, h = getHeight()-2*margin;
				int px = 0, py = 0;
				g.setColor(Color.BLUE);
				for (int i=0; i<n; i++){
					// With several points, the first sits at the left margin and the last at the
					// right margin. A single point is centred.
					int x = margin + (int) (n>1 ? i*w/(n-1) : w/2);
					// Screen y grows downward, so max is drawn at the top margin and min at the
					// bottom.
					int y = margin + (int) (h - (data[i]-min)*h/range);
					if (line && i>0) g.drawLine(px, py, x, y);
					// In line mode a single point has no segment, so it is marked instead.
					if (!line || n==1) g.fillOval(x-2, y-2, 5, 5);
					px = x;
					py = y;
				}
			}
		};
		panel.setBackground(Color.WHITE);
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.add(panel);
		frame.setSize(600, 400);
		frame.setVisible(true);
	}
}
