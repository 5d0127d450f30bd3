/*
 * Holds int values in a FIFO queue under the instance lock: addData appends, and RemoveData takes
 * the oldest value.
 */
package com.sylato.util;

import java.util.LinkedList;
import java.util.List;

public class IorPBuffer {
	
    private List<Integer> dataBuffer; 
    
    public IorPBuffer()
    {
    	dataBuffer = new LinkedList<Integer>();
    }
    
	public boolean  addData(int pid) {
		synchronized(this)
		{

			dataBuffer.add(Integer.valueOf(pid)); 
			return true;
		}
	}
    
	public int RemoveData()
	{
		synchronized (this) {
				// -1 also marks an empty queue, so a stored -1 looks the same as empty.
				if (dataBuffer.isEmpty()) {
					return -1;
				}
				return  dataBuffer.remove(0).intValue();
			
		}
	}

	public int size()
	{
		return  dataBuffer.size();
	}
	
	public void ClearAll() {
		synchronized (this) {
			dataBuffer.clear();
		}
		
	}
}
