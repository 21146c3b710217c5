/*
 * Trains and runs a fully connected feed-forward network with sigmoid units and one or more hidden
 * layers. The constructors size the weight layers from the first input row, the first target row
 * and the hidden layer sizes. RunLearning draws random weights and trains them by per-pattern
 * backpropagation for a set number of epochs, copying the learned matrices into the shared weight
 * field after each epoch. Test then runs one forward pass with those stored weights. A bias value
 * of 1 sits at index 0 of each input or hidden layer, so row 0 of every weight matrix holds the
 * bias weights.
 */
package ALI;

public class NN{
	/**
	 * Sizes of the hidden layers in order; it needs at least one entry, since the constructors
	 * read index 0 and index length-1.
	 */
	private int [] _hidden_unit;
	private int _input_unit, _output_unit;
	private double _miu;
	private double [][] _input_sequence;
	private int[][] _target;
	/**
	 * Holds hidden-count + 1 matrices, each sized [units in layer k + 1][units in layer k+1],
	 * where the extra row is the bias; for example, 2 inputs, hidden {3} and 1 output give a 3x3
	 * matrix then a 4x1 matrix.
	 */
	private double _weights [][][] = null;
	private VectorLib _vlib = new VectorLib();

	/**
	 * Each input row pairs with the target row at the same index, and every row must have the
	 * width of row 0. The weights stay all zero until RunLearning runs.
	 */
	public NN (double [][] input_sequence, int[][]target, double miu, int[] hidden_unit){
		_input_sequence = input_sequence;
		_target = target;
		_miu = miu;
		_hidden_unit = hidden_unit;
		
		_input_unit = _input_sequence[0].length;
		_output_unit = _target[0].length;
		
		int t = _hidden_unit.length;		
		_weights = new double [t+1][][];
		
		_weights[0] = new double [_input_unit+1][_hidden_unit[0]];
		for (int i=0; i<t-1; i++){
			_weights[i+1] = new double[_hidden_unit[i]+1][_hidden_unit[i+1]];
		}
		_weights[t] = new double[_hidden_unit[t-1]+1][_output_unit];		
	}
	
	/**
	 * Turns each scalar target into a one-column row, so the network has a single output unit.
	 */
	public NN (double [][] input_sequence, int[]target, double miu, int[] hidden_unit){
		int [][] temp = _vlib.initArray(target.length, 1, 0);
		for(int i=0; i<target.length;i++){
			temp[i][0] = target[i];
		}
		_input_sequence = input_sequence;
		_target = temp;
		_miu = miu;
		_hidden_unit = hidden_unit;
		
		_input_unit = _input_sequence[0].length;
		_output_unit = _target[0].length;
		
		int t = _hidden_unit.length;		
		_weights = new double [t+1][][];
		
		_weights[0] = new double [_input_unit+1][_hidden_unit[0]];
		for (int i=0; i<t-1; i++){
			_weights[i+1] = new double[_hidden_unit[i]+1][_hidden_unit[i+1]];
		}
		_weights[t] = new double[_hidden_unit[t-1]+1][_output_unit];		
	}

	
	/**
	 * Only the final outputs are snapped: values above 0.8 become 1, values below 0.2 become 0,
	 * and anything between is returned unchanged. Called before RunLearning, it uses the all-zero
	 * weights from the constructor.
	 */
	public double [] Test(double [] input){
		int _bias = 1;
		
		//initialize weights
		int t = _hidden_unit.length;
		double [][] _wi = _weights[0];
		double [][][] _wh = new double [t][][];		
		for(int i=1; i<=t; i++){
			_wh[i-1] = _weights[i];
		}		
				
		//initialize node matrix
		double [] _II = new double [_input_unit+1];
		double [] _sig_II = new double [_hidden_unit[0]];
		
		double [][]_HH = new double[t][];
		for(int i=0; i<t; i++){
			_HH[i] = new double[_hidden_unit[i]+1];
		}
		
		double [][]_sig_HH = new double[t][];
		for(int i=0; i<t-1; i++){
			_sig_HH[i] = new double[_hidden_unit[i+1]];			
		}		
		_sig_HH[t-1] = new double[_output_unit];

		double [] _CC = new double[_output_unit];	
		
		//forward		
		//layer input
		_II[0] = _bias;
		System.arraycopy(input, 0, _II, 1, _input_unit);				
		double [] _SI = _vlib.CalculateVector(_II, _wi);
		for (int i=0; i<_hidden_unit[0]; i++){
			_sig_II[i] = 1 / (1 + Math.exp(-1*_SI[i]));
		}
		_HH[0][0]= _bias;
		System.arraycopy(_sig_II, 0, _HH[0], 1, _hidden_unit[0]);
		
		//layer hidden
		for(int j=0; j<t-1; j++){
			double [] _SH = _vlib.CalculateVector(_HH[j], _wh[j]);
			for(int i=0;i<_hidden_unit[j+1]; i++){
				_sig_HH[j][i] = 1 / (1 + Math.exp(-1*_SH[i]));
			}
			_HH[j+1][0]= _bias;
			System.arraycopy(_sig_HH[j], 0, _HH[j+1], 1, _hidden_unit[j+1]);
		}
		
		//layer output
		double [] _SH = _vlib.CalculateVector(_HH[t-1], _wh[t-1]);
		for(int i=0; i<_output_unit; i++){
			_sig_HH[t-1][i] = 1 / (1 + Math.exp(-1*_SH[i]));
		}
		System.arraycopy(_sig_HH[t-1], 0, _CC, 0, _output_unit);
		for(int i=0; i<_output_unit; i++){
			if (_CC[i]>0.8){
				_CC[i]=1;
			}
			if (_CC[i]<0.2){
				_CC[i]=0;			
			}
		}
		
		return _CC;
	}
	
	/**
	 * Each call starts over from fresh random weights between -1 and 1, so earlier training is
	 * discarded. Weights are updated after every pattern rather than once per epoch.
	 */
	public void RunLearning(int epoch, boolean viewMSE){
		int _bias = 1;
		
		//initialize weights
		int t = _hidden_unit.length;
		double [][] _wi = _vlib.initArrayRandom(_input_unit+1, _hidden_unit[0],-1,1);
				
		double [][][] _wh = new double [t][][];		
		for (int i=0; i<t-1; i++){
			_wh[i] = _vlib.initArrayRandom(_hidden_unit[i]+1, _hidden_unit[i+1],-1,1);			
		}
		_wh[t-1] = _vlib.initArrayRandom(_hidden_unit[t-1]+1, _output_unit,-1,1);
						
		//initialize error matrix
		double [] _MSE = new double [epoch];
		
		//initialize node matrix
		double [] _II = new double [_input_unit+1];
		double [] _sig_II = new double [_hidden_unit[0]];
		
		double [][]_HH = new double[t][];
		for(int i=0; i<t; i++){
			_HH[i] = new double[_hidden_unit[i]+1];
		}
		
		double [][]_sig_HH = new double[t][];
		for(int i=0; i<t-1; i++){
			_sig_HH[i] = new double[_hidden_unit[i+1]];			
		}		
		_sig_HH[t-1] = new double[_output_unit];

		double [] _CC = new double[_output_unit];
			
		//iteration
		for (int l=0; l<epoch; l++){
			_MSE[l]=0;
			double mse = 0;

			for (int p=0; p<_input_sequence.length; p++){
			
				//forward			
				//layer input
				_II[0] = _bias;
				System.arraycopy(_input_sequence[p], 0, _II, 1, _input_unit);				
				double [] _SI = _vlib.CalculateVector(_II, _wi);
				for (int i=0; i<_hidden_unit[0]; i++){
					_sig_II[i] = 1 / (1 + Math.exp(-1*_SI[i]));
				}
				_HH[0][0]= _bias;
				System.arraycopy(_sig_II, 0, _HH[0], 1, _hidden_unit[0]);
				
				//layer hidden
				for(int j=0; j<t-1; j++){
					double [] _SH = _vlib.CalculateVector(_HH[j], _wh[j]);
					for(int i=0;i<_hidden_unit[j+1]; i++){
						_sig_HH[j][i] = 1 / (1 + Math.exp(-1*_SH[i]));
					}
					_HH[j+1][0]= _bias;
					System.arraycopy(_sig_HH[j], 0, _HH[j+1], 1, _hidden_unit[j+1]);
					
				}
				
				//layer output
				double [] _SH = _vlib.CalculateVector(_HH[t-1], _wh[t-1]);
				for(int i=0; i<_output_unit; i++){
					_sig_HH[t-1][i] = 1 / (1 + Math.exp(-1*_SH[i]));
				}
				System.arraycopy(_sig_HH[t-1], 0, _CC, 0, _output_unit);

				//backward
				//error
				double [] _dC = new double[_output_unit];
				for(int i=0; i<_output_unit; i++){						
					// The output delta is the sigmoid slope out*(1-out) times (target - out); for
					// example, out 0.6 and target 1 give 0.24*0.4 = 0.096.
					_dC[i] = _CC[i]*(1-_CC[i])*(_target[p][i] - _CC[i]);
				}
				
				double [][]_dH = new double[t][];
				for(int i=0; i<t; i++){
					_dH[i] = new double[_hidden_unit[i]+1];
				}				
				
				// j starts at 1 because the bias node has no incoming weights and gets no delta,
				// so slot 0 of each _dH row stays 0.
				for(int j=1; j<=_hidden_unit[t-1]; j++){
					double _kali=0;
					for(int i=0; i<_output_unit; i++){
						_kali += _wh[t-1][j][i] * _dC[i];
					}					
					_dH[t-1][j] = _HH[t-1][j]*(1-_HH[t-1][j]) * _kali;
				}				

				//dH
				for(int x=t-2; x>=0; x--){
					for(int j=1; j<=_hidden_unit[x]; j++){
						double _kali=0;
						for(int i=0; i<_hidden_unit[x+1]; i++){							
							// The i+1 offset skips the bias slot at index 0 of the next layer's
							// delta row.
							_kali += _wh[x][j][i] * _dH[x+1][i+1];
						}
						_dH[x][j] = _HH[x][j]*(1-_HH[x][j]) * _kali;
					}					
				}
				
				
				//update weights				
				double [][][] _dwh= new double[t][][];
				for (int i=0; i<t-1; i++){
					_dwh[i]= new double[_hidden_unit[i]+1][_hidden_unit[i+1]];
				}
				_dwh[t-1]= new double[_hidden_unit[t-1]+1][_output_unit];
				

				//dwh
				for (int j=0; j<=_hidden_unit[t-1]; j++){
					for(int i=0; i<_output_unit; i++){							
						_dwh[t-1][j][i] = _miu * _HH[t-1][j] * _dC[i];
						_wh[t-1][j][i] = _wh[t-1][j][i] + _dwh[t-1][j][i];
					}					
				}
				
				//dwh
				for (int x=t-2; x>=0; x--){
					for (int j=0; j<=_hidden_unit[x]; j++){
						for(int i=0; i<_hidden_unit[x+1]; i++){							
							_dwh[x][j][i] = _miu * _HH[x][j] * _dH[x+1][i+1];
							_wh[x][j][i] = _wh[x][j][i] + _dwh[x][j][i];
						}
					}
				}
				
				double [][] _dwi = new double [_input_unit+1][_hidden_unit[0]];
				for (int j=0; j<=_input_unit; j++){
					for (int i=0; i<_hidden_unit[0]; i++){						
						_dwi[j][i] = _miu * _II[j] * _dH[0][i+1];		
						_wi[j][i] = _wi[j][i] + _dwi[j][i];
					}
				}
					
				//calculating error
				for (int i=0; i<_output_unit; i++){
					// The error comes from this pattern's forward pass, before its weight updates,
					// and is summed over all outputs.
					double e =  _target[p][i] - _CC[i];					
					mse += e*e;					
				}
			}
			// Divided by the number of patterns only, so with several outputs this is the
			// per-pattern summed squared error.
			_MSE[l] = mse/_input_sequence.length;
			//store weights
			_weights[0] = _wi;
			for(int i=1; i<=t; i++){
				_weights[i] = _wh[i-1];
			}
		}
		
		// Finds the power of ten that lifts the mean MSE above 10, for plotting only; a mean MSE
		// that is not above 0, as with no epochs, keeps the ratio 1.
		double _meanMSE = _vlib.getAverage(_MSE);
		double _ratio = 1.0;
		boolean _cek = true;
		while(_cek && _meanMSE > 0){
			double _k = _meanMSE*_ratio;
			if (_k> 10){
				_cek=false;
			}else{
				_ratio *= 10;
			}
		}
		
		double [] _newMSE = _vlib.Calculate(_MSE, _ratio, "*");
		// The scaled series is only used for the plot; _MSE itself is not stored.
		if (viewMSE) _vlib.setDraw(_newMSE, true);
	}
	
	/**
	 * Returns the internal weight array itself, so changes made by the caller alter what Test
	 * uses.
	 */
	public double [][][] getWeight(){
		return _weights;
	}
}
