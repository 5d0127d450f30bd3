package com.libs.play;

import com.libs.play.baseCommand.Class_0604_BaseRepCommand;

/** The device's reply to Class_0604_ReqDevAbilityLevel: what the camera has (Lamp_Light 1 = a light). */
public class Class_0604_RepDevAbilityLevel extends Class_0604_BaseRepCommand {
	private ValueBean Value;

	public ValueBean getValue() {
		return Value;
	}

	public void setValue(ValueBean value) {
		Value = value;
	}

	/**
	 * Static, so the nested bean can be built without an outer instance.
	 */
	public static class ValueBean {
		/**
		 * An int field, so it reads 0 until it is set.
		 */
		private int Lamp_Light;

		public int getLamp_Light() {
			return Lamp_Light;
		}

		public void setLamp_Light(int lamp_Light) {
			Lamp_Light = lamp_Light;
		}
	}
}
