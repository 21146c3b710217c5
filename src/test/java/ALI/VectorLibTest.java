/*
 * Checks the vector-times-matrix product, the value and index that getMax returns, and that
 * integer getRandom includes both ends of its range.
 */
package ALI;

import static org.junit.Assert.*;

import org.junit.Test;

public class VectorLibTest {
	VectorLib _vlib = new VectorLib();

	@Test
	public void calculateVectorIsRowTimesMatrix(){
		double [][] matrix = {{1, 2, 3}, {4, 5, 6}};
		// Row {1,2} times the matrix gives 1*1+2*4=9, 1*2+2*5=12 and 1*3+2*6=15.
		assertArrayEquals(new double[]{9, 12, 15}, _vlib.CalculateVector(new double[]{1, 2}, matrix), 0);
	}

	@Test
	public void getMaxGivesTheIndexInSlotOne(){
		assertArrayEquals(new double[]{7, 2}, _vlib.getMax(new double[]{3, -1, 7, 5}), 0);
	}

	@Test
	public void intRandomReachesBothEnds(){
		boolean [] seen = new boolean[3];
		for (int i=0; i<1000; i++){
			seen[_vlib.getRandom(0, 2)] = true;
		}
		assertArrayEquals(new boolean[]{true, true, true}, seen);
		// With equal bounds, Math.random()*1 always casts to 0, so min is returned.
		assertEquals(0, _vlib.getRandom(0, 0));
	}
}
