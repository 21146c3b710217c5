package example;

import ALI.NN;
import ALI.RidoLib;
import java.util.Arrays;

/**
 * Trains XOR with the MSE window shown, then lowers (x-3)^2 + (y+2)^2 with RidoLib.
 * The program ends when the window is closed.
 */
public class Example {
	/**
	 * true opens the MSE plot window of the learning curve.
	 */
	public static void main(String[] args){
		double [][] inputs = {{0,0}, {0,1}, {1,0}, {1,1}};
		NN nn = new NN(inputs, new int[]{0, 1, 1, 0}, 0.5, new int[]{4});
		nn.RunLearning(5000, true);
		for (double [] input : inputs){
			System.out.println(Arrays.toString(input) + " -> " + Arrays.toString(nn.Test(input)));
		}

		RidoLib rido = new RidoLib(2);
		rido.initState(-10, 10);
		rido.setStateValue(value(rido.getState()));
		// Each round calls Selection, then gives the value of the state from Action, then
		// UpdateState, in the same order as RidoLibTest.
		for (int i=0; i<1000; i++){
			rido.Selection();
			rido.setNewStateValue(value(rido.Action()));
			rido.UpdateState();
		}
		System.out.println("RidoLib reached " + Arrays.toString(rido.getState()));
	}

	/**
	 * Minimum 0 at (3, -2); for example (0, 0) gives 9 + 4 = 13.
	 */
	static double value(double [] s){
		return (s[0]-3)*(s[0]-3) + (s[1]+2)*(s[1]+2);
	}
}
