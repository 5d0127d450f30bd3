package HeavenTao.Data;

/** Stand-in for the HeavenTao audio engine's long holder, an output parameter of its callbacks. */
public class HTLong {
	public long m_Val;
}
