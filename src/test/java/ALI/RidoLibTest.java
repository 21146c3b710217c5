/*
 * Drives RidoLib through Selection, Action, setNewStateValue and UpdateState, then checks where
 * its state ends up, its per-coordinate bounds and a traced update of reward and step.
 */
package ALI;

import static org.junit.Assert.*;

import org.junit.Test;

public class RidoLibTest {

	/**
	 * Its minimum is 0 at (3, -2), the point the first test expects.
	 */
	static double value(double [] s){
		return (s[0]-3)*(s[0]-3) + (s[1]+2)*(s[1]+2);
	}

	@Test
	public void lowersAQuadraticToItsMinimum(){
		RidoLib rido = new RidoLib(2);
		rido.initState(-10, 10);
		rido.setStateValue(value(rido.getState()));
		for (int i=0; i<1000; i++){
			rido.Selection();
			rido.setNewStateValue(value(rido.Action()));
			rido.UpdateState();
		}
		assertArrayEquals(new double[]{3, -2}, rido.getState(), 0.01);
	}

	@Test
	public void keepsEachCoordinateInItsOwnBounds(){
		double [] min = {0, 100}, max = {1, 200};
		RidoLib rido = new RidoLib(2, 1);
		for (int k=0; k<100; k++){
			rido.initState(min, max);
			for (int i=0; i<2; i++){
				assertTrue(rido.getState()[i]>=min[i] && rido.getState()[i]<=max[i]);
			}
		}
		rido.setState(new double[]{0, 100});
		rido.Selection();
		double [] moved = rido.Action();
		// The candidate's coordinates sum to 101, one more than the starting 0+100.
		assertEquals(101, moved[0]+moved[1], 0);
		rido.setState(max);
		rido.Selection();
		// A candidate taken from the upper bounds is expected to stay equal to them.
		assertArrayEquals(max, rido.Action(), 0);
	}

	@Test
	public void updateStateAdaptsRewardDirectionAndStep(){
		RidoLib rido = new RidoLib(1);
		rido.initState(-100, 100);
		rido.setState(new double[]{0});
		rido.setStateValue(10);
		rido.Selection();
		assertArrayEquals(new double[]{5}, rido.Action(), 0);
		rido.setNewStateValue(20);
		rido.UpdateState();
		// The candidate scored 20, above the current 10, so the state stays at 0, the reward
		// becomes 0.45 and the step stays 5.
		assertArrayEquals(new double[]{0}, rido.getState(), 0);
		assertEquals(0.45, rido.getReward()[0], 1e-12);
		assertEquals(5, rido.getStep()[0], 0);

		// The next candidate goes the other way, from 0 to -5.
		assertArrayEquals(new double[]{-5}, rido.Action(), 0);
		rido.setNewStateValue(5);
		rido.UpdateState();
		// A score of 5 is below 10, so the state moves to -5, the reward becomes 0.505 and the
		// step shrinks to 4.5.
		assertArrayEquals(new double[]{-5}, rido.getState(), 0);
		assertEquals(0.505, rido.getReward()[0], 1e-12);
		assertEquals(4.5, rido.getStep()[0], 0);
	}
}
