/*
 * Reads and clears the locally stored signed-in user. The first row of the user table counts as
 * the current user, and signing out deletes every row.
 */
package mint.steel.com.steelmint.util;

import java.util.List;

import mint.steel.com.steelmint.databases.DBUser;

public class DBUtil 
{
	/**
	 * Returns null when the table is empty or the lookup throws.
	 */
	public static DBUser getLogged()
	{
		DBUser user = null;
		
	    try 
	    {
	    	DBUser dbUser = new DBUser();
	    	List<DBUser> list = dbUser.listAll();
	    	
	    	if(list != null && list.size() > 0)
	    	{
	    		user = list.get(0);
	    	}
	    	
		} 
	    catch (Exception e) 
		{
			SteelMintLog.printStackTrace(e);
		}
	    
	    return user;
	}
	
	public static void logout()
	{
		try 
		{
			DBUser dbUser = new DBUser();
			dbUser.deleteAll();
		} 
		catch (Exception e) 
		{
			SteelMintLog.printStackTrace(e);
		}
	}
}
