/*
 * Imports a study from JSON into the greenDAO-backed database and exports one again, by plugging a
 * Gson-based parser and a greenDAO mapper into the generic JsonService. On import the JSON string
 * is parsed into a TimestudyJson tree, the mapper turns that tree into a TimestudyDB entity, and
 * importStudie wraps the entity's id in a DatabaseAccess. Parser and mapper are created on first
 * use and then reused by this instance.
 */
package com.melmevel.datatransfer.json.c6;

import com.melmevel.android.database.DBIdentifier;
import com.melmevel.database.c6.greendao.TimestudyDB;
import com.melmevel.datatransfer.json.CannotImportJsonException;
import com.melmevel.datatransfer.json.JsonMapper;
import com.melmevel.datatransfer.json.JsonParser;
import com.melmevel.datatransfer.json.JsonService;
import com.melmevel.datatransfer.json.c6.domainmodel.TimestudyJson;

import java.io.InputStream;
import java.io.OutputStream;

import unnamed.DatabaseAccess;

public class JsonC6Service extends JsonService<TimestudyDB,TimestudyJson>{
	
	private JsonMapper<TimestudyDB,TimestudyJson> jsonMapper;
	private JsonParser<TimestudyJson> jsonParser;
		
	@Override
	protected JsonMapper<TimestudyDB, TimestudyJson> getJsonMapper() {
		// Built on the first call only; later calls return the same mapper.
		if(jsonMapper==null){
			jsonMapper=new JsonC6MapperGreenDAO();
		}
		return jsonMapper;
	}
	
	@Override
	protected JsonParser<TimestudyJson> getJsonParser() {
		if(jsonParser==null){
			// Built on the first call only; later calls return the same parser.
			jsonParser=new JsonC6ParserGson<TimestudyJson>();
		}
		return jsonParser;
	}
	
	@Override
	protected TimestudyDB writeToDatabase(String jsonString) throws CannotImportJsonException {
		TimestudyJson timestudyJson;
		try{
		 timestudyJson= this.getJsonParser().parseJsonStringToJavaBean(jsonString, TimestudyJson.class);
		}catch(RuntimeException e){
			throw new CannotImportJsonException(e.getLocalizedMessage());
		}
		return this.getJsonMapper().mapToDB(timestudyJson);
	}
	
	public DatabaseAccess importStudie(InputStream inputStream) throws CannotImportJsonException {
		// Hands the stream to the inherited writeToDatabase overload, which returns the stored
		// entity.
		TimestudyDB timestudyDB = writeToDatabase(inputStream);
		// The caller gets only the new entity's id, wrapped in a DatabaseAccess.
		return new DatabaseAccess(new DBIdentifier(timestudyDB.getId()));
	}

	public void writeToOutputStream(DatabaseAccess databaseAccess,OutputStream outputStream) {
		// Export uses the study held by the DatabaseAccess and delegates to the inherited writer.
		this.writeToOutputStream(databaseAccess.getTimestudy(),outputStream);
	}
}
