/*
 * Runs a stochastic search that tries to lower an external value by moving one coordinate of a
 * state vector at a time. Each coordinate keeps a reward score, a step size and a direction. The
 * caller has to go in order: initState, then repeatedly Selection, Action,
 * setStateValue/setNewStateValue with values it computes for the current and proposed states, and
 * UpdateState. UpdateState accepts the proposal only when its value is lower and adjusts that
 * coordinate's reward, direction and step.
 */
package ALI;

public class RidoLib {
	
	VectorLib _vlib = new VectorLib();
	int _n_state;
	double _miu, _exploration_rate, _init_step;
	double [] _state;
	double [] _newstate;
	/**
	 * Per-coordinate score starting at 0.5; it rises toward 1 on improvements and falls toward 0
	 * on worsening, and stays in [0,1] while miu is in [0,1].
	 */
	double [] _reward;
	double [] _step;
	int [] _direction;
	double _current_step;
	
	double [] _min;
	double [] _max;
	
	double _state_value;
	double _newstate_value;
	
	int _position;
	
	/**
	 * _min and _max start as zeros, so until initState runs, Action rejects any nonzero move from
	 * a zero state.
	 */
	public RidoLib(int n_state, double miu, double exploration_rate, double init_step){	
		this._n_state = n_state;		
		this._miu = miu;
		this._exploration_rate = exploration_rate;
		this._init_step = init_step;
		_state = new double[n_state];
		_newstate = new double[n_state];
		_reward = _vlib.initArray(n_state, 0.5);
		_step = _vlib.initArray(n_state, init_step);
		_direction = _vlib.initArray(n_state, 1);
		
		_min = new double[n_state];
		_max = new double[n_state];
	}
	
	public RidoLib(int n_state, double init_step){	
		this._n_state = n_state;		
		this._miu = 0.1;
		this._exploration_rate = 0.5;
		this._init_step = init_step;
		_state = new double[n_state];
		_newstate = new double[n_state];
		_reward = _vlib.initArray(n_state, 0.5);
		_step = _vlib.initArray(n_state, init_step);
		_direction = _vlib.initArray(n_state, 1);
		
		_min = new double[n_state];
		_max = new double[n_state];
	}
	
	public RidoLib(int n_state){	
		this._n_state = n_state;		
		this._miu = 0.1;
		this._exploration_rate = 0.5;
		this._init_step = 5;
		_state = new double[n_state];
		_newstate = new double[n_state];
		_reward = _vlib.initArray(n_state, 0.5);
		_step = _vlib.initArray(n_state, this._init_step);
		_direction = _vlib.initArray(n_state, 1);
		
		_min = new double[n_state];
		_max = new double[n_state];
	}
	
	public void initState(double min, double max){
		_state = _vlib.initArrayRandom(_n_state, min, max);
		_min = _vlib.initArray(_n_state, min);
		_max = _vlib.initArray(_n_state, max);
	}
	
	/**
	 * This overload fills the existing state array in place, so it must have n_state entries.
	 */
	public void initState(double [] min, double[] max){
		_min = _vlib.copyArray(min);
		_max = _vlib.copyArray(max);
		for(int i=0;i<_n_state; i++){
			_state[i] = _vlib.getRandom(min[i], max[i]);
		}
	}
		
	public double[] getState(){
		return _state;
	}
	
	public void setState(double[] state){
		_state = _vlib.copyArray(state);
	}
	
	/**
	 * With probability _exploration_rate a random coordinate is picked; otherwise it picks the
	 * coordinate with the highest reward, read as the index in element 1 of getMax's result.
	 */
	public void Selection(){
		double r = _vlib.getRandom(0.0, 1.0);
		if (r<_exploration_rate){		
			//exploration
			_position = _vlib.getRandom(0, _n_state-1);
		}else{
			//exploitation
			double [] p = _vlib.getMax(_reward);
			_position = (int) p[1];
		}
	}
	
	/**
	 * Moves only the selected coordinate by step times direction.
	 */
	public double[] Action(){
		_current_step = _step[_position] * _direction[_position];
		_newstate = _vlib.copyArray(_state);
		_newstate[_position] += _current_step;
		
		// A move past either bound leaves that coordinate at its current value, so the proposal
		// equals the state instead of being clipped to the bound.
		if (_newstate[_position]<_min[_position]) _newstate[_position]= _state[_position];
		if (_newstate[_position]>_max[_position]) _newstate[_position]= _state[_position];

		
		return _newstate;
	}
	
	public void setStateValue(double state_value){
		this._state_value = state_value;
	}
	
	public void setNewStateValue(double newstate_value){
		this._newstate_value = newstate_value;
	}
	
	/**
	 * The step shrinks before the reward changes, and only when the reward is already below 0.5.
	 * For example, with miu 0.1 and reward 0.5, a worse value gives 0.5 - 0.05 = 0.45 and flips
	 * the direction; the next update on that coordinate then cuts a step of 5 to 4.5.
	 */
	public void UpdateState(){
		if(_reward[_position]<0.5){
			_step[_position] -= _miu * _step[_position];
		}
				
		// Only a strictly lower value counts as better, so the search minimises.
		if(_newstate_value< _state_value){
			_state = _vlib.copyArray(_newstate);
			_state_value = _newstate_value;
			
			_reward[_position]+= _miu*(1-_reward[_position]);
		}else{
			if(_newstate_value>_state_value){
				_reward[_position] += -_miu*_reward[_position];
				_direction[_position] *= -1;
			}else{
				// On an equal value the reward stays put and the direction flips with probability
				// 0.5.
				double r = _vlib.getRandom(0.0, 1.0);
				if(r<0.5){
					_direction[_position] *= -1;//change direction
				}
			}
		}
	}
	
	public double [] getReward(){
		return _reward;
	}
	
	public double [] getStep(){
		return _step;
	}
}
