/*
 * Wraps a Context so that databases opened through it live in a db folder under the application's
 * save directory instead of the app's private storage. getDatabasePath builds that path and
 * creates the folder and an empty file as needed, and both openOrCreateDatabase overloads open the
 * file it returns.
 */
package com.sylato.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.sylato.MyActivityMix_UbiaApplication;

import java.io.File;
import java.io.IOException;

public class DatabaseContext extends ContextWrapper {
	public DatabaseContext(Context base) {
		super(base);
	}

	@Override
	public File getDatabasePath(String name) {
		String path = MyActivityMix_UbiaApplication.UPDATE_APPLICATION_SAVE_URL+"/.ubia/home/db/";//sd路径
		String fullPath  = path + name;//数据库文件的全路径名
		File file = new File(path);
		if(!file.exists())//判断文件所在的路径是否存在,不存在则创建该文件路径
		{
			file.mkdirs();
		}
		// Stays false when createNewFile fails or throws, so the method then returns null.
		boolean isFileCreateSuccess = false;
		file = new File(fullPath);
		if(!file.exists())//判断文件是否已存在
		{
			try{
				isFileCreateSuccess = file.createNewFile();
			}catch(IOException ioe){
				ioe.printStackTrace();
			}
		}else
			isFileCreateSuccess = true;
		if(isFileCreateSuccess)
			return file;
		else
			return null;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		// mode and factory are ignored; the database always opens with no cursor factory.
		return   SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		// Same as the overload above; the error handler is not passed on.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	}
}
