package com.sylato.util;

import java.util.LinkedList;
import java.util.List;

public class IorPBuffer {
	
    private List<Integer> DataBuffer; 
    
    public IorPBuffer()
    {
    	DataBuffer = new LinkedList<Integer>();
    }
    
	public boolean  addData(int PID) {
		synchronized(this)
		{

			DataBuffer.add(Integer.valueOf(PID)); 
			return true;
		}
	}
    
	public int RemoveData()
	{
		synchronized (this) {
				if (DataBuffer.isEmpty()) {
					return -1;
				}
				return  DataBuffer.remove(0).intValue();
			
		}
	}

	public int size()
	{
		return  DataBuffer.size();
	}
	
	public void ClearAll() {
		synchronized (this) {
			DataBuffer.clear();
		}
		
	}
}
