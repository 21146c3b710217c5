/*
 * Checks NN on small truth tables, the plot window that training opens when its flag is true, the
 * shapes of the weight arrays and a run with zero epochs. Each test builds its own NN from the
 * shared INPUTS, and one test reads back the painted window pixel by pixel.
 */
package ALI;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class NNTest {
	static final double [][] INPUTS = {{0,0}, {0,1}, {1,0}, {1,1}};

	@Test
	public void learnsSeveralOutputs(){
		// Each row holds two targets, OR then AND, for the matching INPUTS row, so Test is
		// expected to return two outputs.
		int [][] orAnd = {{0,0}, {1,0}, {1,0}, {1,1}};
		NN nn = new NN(INPUTS, orAnd, 0.5, new int[]{3});
		nn.RunLearning(3000, false);
		for (int p=0; p<INPUTS.length; p++){
			// A delta of 0 means Test must return exactly 0 or 1 for each output.
			assertArrayEquals(new double[]{orAnd[p][0], orAnd[p][1]}, nn.Test(INPUTS[p]), 0);
		}
	}

	@Test
	public void learnsOneOutput(){
		int [] and = {0, 0, 0, 1};
		NN nn = new NN(INPUTS, and, 0.5, new int[]{3});
		nn.RunLearning(3000, false);
		for (int p=0; p<INPUTS.length; p++){
			assertArrayEquals(new double[]{and[p]}, nn.Test(INPUTS[p]), 0);
		}
	}

	@Test
	public void plotsTheLearningCurveToFillTheWindow() throws Exception {
		// The loop below keeps the last showing frame, so any other window left open could be the
		// one that gets read.
		new NN(INPUTS, new int[]{0, 1, 1, 1}, 0.5, new int[]{2}).RunLearning(50, true);
		JFrame frame = null;
		for (Frame f : Frame.getFrames()){
			if (f.isShowing()) frame = (JFrame) f;
		}
		assertNotNull(frame);
		Container pane = frame.getContentPane();
		BufferedImage image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Painting happens on the event thread into an off-screen image, so the pixels can be read
		// back afterwards.
		SwingUtilities.invokeAndWait(() -> pane.paint(image.getGraphics()));
		frame.dispose();
		int minX = Integer.MAX_VALUE, maxX = -1, minY = Integer.MAX_VALUE, maxY = -1;
		for (int x=0; x<image.getWidth(); x++){
			for (int y=0; y<image.getHeight(); y++){
				if (image.getRGB(x, y)==Color.BLUE.getRGB()){
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
					minY = Math.min(minY, y);
					maxY = Math.max(maxY, y);
				}
			}
		}
		// Blue extremes 10 pixels from each edge match setDraw's 10-pixel margin: the first and
		// last points reach the left and right margins, and the smallest and largest values reach
		// the bottom and top margins.
		assertEquals(10, minX);
		assertEquals(image.getWidth()-10, maxX);
		assertEquals(10, minY);
		assertEquals(image.getHeight()-10, maxY);
	}

	@Test
	public void weightsFollowTheLayerShapes(){
		// Three targets per row give three outputs, with hidden layers of 4 and 3.
		NN nn = new NN(INPUTS, new int[][]{{0,0,1}, {0,1,1}, {1,0,1}, {1,1,1}}, 0.5, new int[]{4, 3});
		// Before any training, every output for {0,1} is expected to be 0.5.
		assertArrayEquals(new double[]{0.5, 0.5, 0.5}, nn.Test(INPUTS[1]), 0);
		nn.RunLearning(1, false);
		double [][][] w = nn.getWeight();
		assertEquals(3, w.length);
		// Rows are the previous layer's size plus one: 2+1=3, 4+1=5, 3+1=4.
		int [][] shapes = {{3,4}, {5,3}, {4,3}};
		for (int k=0; k<3; k++){
			assertEquals(shapes[k][0], w[k].length);
			assertEquals(shapes[k][1], w[k][0].length);
		}
	}

	/**
	 * The timeout turns a call that never returns with 0 epochs into a failure instead of a hang.
	 */
	@Test(timeout = 5000)
	public void runLearningWithNoEpochsReturns(){
		new NN(INPUTS, new int[]{0, 1, 1, 0}, 0.5, new int[]{4}).RunLearning(0, false);
	}
}
