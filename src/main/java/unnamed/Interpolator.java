/*
 * Computes an int that moves over wall-clock time from start() onward, in one of three modes
 * picked by a factory. Linear mode moves at a constant rate; ease-in mode accelerates through the
 * first half of the duration and decelerates through the second; decelerating mode starts from a
 * velocity and slows at a fixed rate. start() must be called before getValue() or isFinished(),
 * since both measure elapsed milliseconds from startTime.
 */
package unnamed;

public final class Interpolator
{
	private int	mode;
	private static final int	MODE_LINEAR = 0;
	private static final int	MODE_EASEIN = 1;
	private static final int	MODE_DECELERATE = 2;

	private int	startValue;
	private int	endValue;
	private int	duration;

	private float	initialVelocity;
	private float	deceleration;

	private long	startTime;

	private Interpolator(int sourceVal, int destinationVal, int durationMS)
	{
		startValue = sourceVal;
		endValue = destinationVal;
		duration = durationMS;
	}

	private Interpolator(int sourceVal, float velocity, float deceleration)
	{
		startValue = sourceVal;
		this.initialVelocity = velocity;
		this.deceleration = deceleration;

		// The run lasts until the velocity reaches zero: e.g. velocity 2 per ms with deceleration
		// 0.01 gives 200 ms.
		duration = (int)(Math.abs(velocity) / deceleration);
	}
	
	public static Interpolator createLinear(int sourceVal, int destinationVal, int durationMS)
	{
		Interpolator inter = new Interpolator(sourceVal, destinationVal, durationMS);
		inter.mode = MODE_LINEAR;
		return inter;
	}

	public static Interpolator createEaseIn(int sourceVal, int destinationVal, int durationMS)
	{
		Interpolator inter = new Interpolator(sourceVal, destinationVal, durationMS);
		inter.mode = MODE_EASEIN;
		return inter;
	}

	public static Interpolator createDecelerating(int sourceVal, float velocity, float deceleration)
	{
		Interpolator inter = new Interpolator(sourceVal, velocity, deceleration);
		inter.mode = MODE_DECELERATE;
		return inter;
	}

	public final void start()
	{
		startTime = System.currentTimeMillis();
	}

	public final boolean isFinished()
	{
		return (System.currentTimeMillis() > startTime + duration);
	}

	public final int getValue()
	{
		if (mode == MODE_EASEIN)
		{
			if (isFinished())
				return endValue;
				
			float t = (int)(System.currentTimeMillis() - startTime);
			float dur = duration; 
			t = Math.min(t, dur);
			
			int deltaX = Math.abs(endValue - startValue);
			// The acceleration is chosen so the two half-curves join and cover deltaX exactly:
			// e.g. deltaX 100 over 200 ms gives k = 0.01, reaching 50 at 100 ms and 100 at 200 ms.
			float kSpeed = deltaX / (dur/2 * (dur/2));
	
			if (startValue < endValue) {			
				if (t > dur/2) {
					return startValue + (int)(kSpeed * (-(dur/2)*(dur/2) + 2*(dur/2)*t-t*t/2) ); 
				} else {
					return startValue + (int)(kSpeed * t*t/2 );
				}
			} else {
				// Moving downward reuses the same curve measured from endValue with the time
				// remaining, so the value runs from startValue at t = 0 down to endValue.
				float dt = dur-t;
				if (dt > dur/2) {
					return endValue + (int)(kSpeed * (-(dur/2)*(dur/2) + 2*(dur/2)*dt-dt*dt/2) ); 
				} else {
					return endValue + (int)(kSpeed * dt*dt/2 );
				}
			}
		}

		if (mode == MODE_DECELERATE)
		{
			float t = (int)(System.currentTimeMillis() - startTime);
			// Distance is v·t minus a·t²/2, computed on the speed and then given back the
			// velocity's sign.
			float distance = Math.abs(initialVelocity) * t - deceleration * (t * t / 2);
			if (initialVelocity < 0)
				distance = -distance;
			
			return startValue + (int)distance;

		}

		if (isFinished())
			return endValue;
			
		float dur = duration; 
		float t = (int)(System.currentTimeMillis() - startTime);
		int deltaX = endValue - startValue;
		// Linear mode, clamped so rounding never carries the value past endValue in either
		// direction.
		int x = (int)(startValue + t/dur*deltaX);
		if (endValue < startValue)
			return Math.max(endValue, x);

		return Math.min(endValue, x);
	}

}
