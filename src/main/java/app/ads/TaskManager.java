/*
 * Process-wide singleton that tracks download tasks for other apps, keyed
 * "packageName,versionCode" in taskMap and also filed in per-state lists. start registers the
 * package receiver, loads tab_task rows for states 201, 202, 203 and 205, then builds
 * installedApps from the device's packages, and can resume state-203 tasks. addTask merges a
 * request into an existing entry or creates a task with state 200 or 204. shutdown writes ready
 * and downloading tasks back, nulls every list and drops the singleton, so getInstance then
 * returns a new manager that must be started again.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskManager
{ 
	/**
	 * 单例实现 
	 */
	private static TaskManager instance = null;
	
	/**
	 * 任务缓冲区，key:包名,版本号 
	 */
	Map taskMap = new HashMap();
	
	/**
	 * 新的任务
	 */
	private List newTasks = new ArrayList();
	
	/**
	 * 准备好的任务
	 */
	private List readyTasks = new ArrayList();
	
	/**
	 * 下载中或者暂停下载中的任务
	 */
	private List downloadingTasks = new ArrayList();
	
	/**
	 * 下载完成的任务
	 */
	private List finishedTasks = new ArrayList();
	
	/**
	 * 更新的任务
	 */
	private List updateTasks = new ArrayList(); 
	
	/**
	 * 已经安装的任务
	 */
	private List installedTasks = new ArrayList();
	
	/**
	 * 手机上所有安装好的应用
	 */
	List installedApps = new ArrayList();
	
	/**
	 * 卸载安装监听器
	 */
	private PackageChangeReceiver packageReceiver = new PackageChangeReceiver(this);
	
	/**
	 * 是否已经注册广播
	 */
	private boolean registered = false;
	
	/**
	 * 私有构造函数
	 */
	private TaskManager()
	{  
	} 
	
	/**
	 * 取得单例实现
	 */
	public synchronized static TaskManager getInstance()
	{
		// After shutdown sets instance to null, the next call returns a new, unstarted manager
		// with empty lists.
		if(instance == null)
			instance = new TaskManager();

		return instance;
	}
	
	/**
	 * 对账记录
	 * @param context
	 * @param task
	 */
	synchronized void reconcileTask(Context context,AdRecord task)
	{ 
		switch(task.state)
		{
			//只有状态为206的任务与数据库记录对账，其余直接重置
			case 206: 
				// A 206 task becomes 205 only if a matching 206 row exists, its fileDirectory is
				// non-empty, that file exists and checkFile passes; if any check fails, the task
				// is reset instead.
				String[] conditions = {"packageName","versionCode","state"};
				String[] clauses = {task.packageName,String.valueOf(task.versionCode),String.valueOf(task.state)};
				List list = TaskDao.queryTasksByColumns(context,conditions,clauses);
				if(list.size()!=0)
				{ 
					AdRecord dbTasks = (AdRecord)list.get(0); 
					if(!TextUtils.isEmpty(dbTasks.fileDirectory))
					{  
						if(new File(dbTasks.fileDirectory).exists() && dbTasks.checkFile(context))
						{ 
							task.state = 205; 
							task.updateState(task,205); 
							// The row is replaced, not updated: every row with this package and
							// version is deleted, then the task is inserted with its new state.
							TaskDao.deleteTasks(context, new String[]{"packageName","versionCode"}, new String[]{task.packageName,String.valueOf(task.versionCode)});
							TaskDao.insertTask(context,task);
						}else task.reset(context);
					}else task.reset(context);
				}else task.reset(context);
				break;
			default:
				task.reset(context);
				break;	
		} 
	}    
	
	/**
	 * Keys are collected first, then resume(context, 1) runs on whatever taskMap holds under each
	 * key; loadInstalledApps may have replaced that entry with a different record for the same
	 * key.
	 */
	private void resumeFinishedTasks(Context context)
	{ 
		List keys = new ArrayList();
		for(int i=0;i<finishedTasks.size();i++)
		{ 
			AdRecord r = (AdRecord) finishedTasks.get(i);
			String key = r.packageName+","+r.versionCode;
			keys.add(key);
		}
		
		Iterator it = keys.iterator();
		while(it.hasNext())
		{ 
			String key = (String) it.next();
			AdRecord r = (AdRecord)taskMap.get(key); 
			r.resume(context, 1);
		}
	}
	
	/**
	 * 加载已经准备好的任务
	 * 
	 * @param context
	 */
	private void loadReadyTasks(Context context)
	{
		// Each loader queries one state and, only when rows come back, clears and refills its list
		// and puts every record into taskMap. With no rows the list keeps its previous contents,
		// and later loaders overwrite same-key map entries.
		String[] conditions = {"state"}; 
		String[] clauses = {String.valueOf(201)}; 
		List tasks = TaskDao.queryTasksByColumns(context,conditions,clauses); 
		if(tasks!=null && !tasks.isEmpty())
		{
			readyTasks.clear();
			for(int i=0;i<tasks.size();i++)
			{
				AdRecord record = (AdRecord) tasks.get(i);
				readyTasks.add(record); 
				String key = record.packageName+","+record.versionCode;
				taskMap.put(key,record); 
			} 
		} 
	}
	/**
	 * 加载下载中的任务
	 * @param context
	 */
	private void loadDownloadingTasks(Context context)
	{
		String[] conditions = {"state"};
		// Same pattern for state 202.
		String[] clauses = {String.valueOf(202)}; 
		List tasks = TaskDao.queryTasksByColumns(context,conditions,clauses);   
		if(tasks!=null && !tasks.isEmpty())
		{
			downloadingTasks.clear();
			for(int i=0;i<tasks.size();i++)
			{
				AdRecord record = (AdRecord) tasks.get(i);  
				downloadingTasks.add(record);  
				String key = record.packageName+","+record.versionCode;
				taskMap.put(key,record); 
			} 
		} 
    } 
	
	/**
	 * 加载下载完成的任务
	 * @param context
	 */
	private void loadFinishedTasks(Context context)
	{
		String[] conditions = {"state"};
		// Same pattern for state 203.
		String[] clauses = {String.valueOf(203)}; 
		List tasks = TaskDao.queryTasksByColumns(context,conditions,clauses);   
		if(tasks!=null && !tasks.isEmpty())
		{
			finishedTasks.clear();
			for(int i=0;i<tasks.size();i++)
			{
				AdRecord record = (AdRecord) tasks.get(i);  
				finishedTasks.add(record); 
				String key = record.packageName+","+record.versionCode;
				taskMap.put(key,record);   
			} 
		} 
    }
	
	/**
	 * 加载已经安装的任务
	 * @param context
	 */
	
	private void loadInstalledTasks(Context context)
	{
		String[] conditions = {"state"};
		// Same pattern for state 205.
		String[] clauses = {String.valueOf(205)}; 
		List tasks = TaskDao.queryTasksByColumns(context,conditions,clauses);   
		if(tasks!=null && !tasks.isEmpty())
		{ 
			installedTasks.clear();
			for(int i=0;i<tasks.size();i++)
			{
				AdRecord record = (AdRecord) tasks.get(i);  
				installedTasks.add(record); 
				String key = record.packageName+","+record.versionCode;
				taskMap.put(key,record);
			} 
		} 
	}
	
	/**
	 * 加载所有安装的应用
	 */
	private void loadInstalledApps(Context context)
	{
		// installedApps comes from the device's package list, not the database; a state-206 row
		// only supplies the record when its key matches an installed package's current version.
		String[] conditions = {"state"};
		String[] clauses = {String.valueOf(206)}; 
		List tasks = TaskDao.queryTasksByColumns(context,conditions,clauses);   
		PackageManager pm = null;
		List applications = null;
		try
		{
			pm = context.getApplicationContext().getPackageManager();
			applications = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		}catch(Exception e)
		{ 
			e.printStackTrace();
			return;
		}  
	    // A lookup failure or an empty package list returns before clearing, so installedApps
	    // keeps its earlier contents.
	    if( applications == null || applications.isEmpty())
	    	return;
	    installedApps.clear();
        Iterator appInfoIterator = applications.iterator();  
        while(appInfoIterator.hasNext())
        {
            ApplicationInfo appInfo = (ApplicationInfo) appInfoIterator.next();
            //跳过未更新过的系统应用以及本应用自身
            if( (appInfo.flags&ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)==0
            		&& ((appInfo.flags&ApplicationInfo.FLAG_SYSTEM)!=0 || appInfo.packageName.equals(context.getPackageName())))
            	continue;  
            AdRecord tAdRecord = new AdRecord(); 
            try
            {
            	tAdRecord.packageName = appInfo.packageName; 
        		// A package whose info lookup throws is skipped and gets no record.
        		tAdRecord.versionName = pm.getPackageInfo(appInfo.packageName,0).versionName;
        		tAdRecord.versionCode = pm.getPackageInfo(appInfo.packageName,0).versionCode; 
            }catch(Exception e)
            { 
            	e.printStackTrace(); 
            	continue;
            }
        	String key = tAdRecord.packageName+","+tAdRecord.versionCode; 
        	Iterator it = tasks.iterator();
        	while(it.hasNext())
            { 
            	AdRecord task = (AdRecord) it.next(); 
        		// A matching 206 row replaces the new record and keeps its stored fields;
        		// otherwise only package name, versionName and versionCode are set.
        		if(key.equals(task.packageName+","+task.versionCode))
        		{ 
        			tAdRecord = task; 
        			break;
        		}  
            } 
        	// Every entry is set to state 206 and overwrites any taskMap entry with the same key,
        	// even one loaded earlier with another state.
        	tAdRecord.state = 206;
        	installedApps.add(tAdRecord);
        	taskMap.put(key,tAdRecord); 
        }  
	}
	
	/**
	 * 保存下载中的任务
	 * @param context
	 */
	private synchronized void saveDownloadingTasks(Context context)
	{  
		// Each downloading task persists itself, then rows with the same package and version are
		// deleted and the list is inserted again, so the table holds the tasks' current field
		// values.
		ArrayList columns = new ArrayList();
		ArrayList clauses = new ArrayList();
		for(int i=0;i<downloadingTasks.size();i++)
		{
			AdRecord record = (AdRecord)downloadingTasks.get(i); 
			record.persistDownloading(context); 
			columns.add(new String[]{"packageName","versionCode"});
			clauses.add(new String[]{record.packageName,String.valueOf(record.versionCode)});
		}   
		TaskDao.deleteTasksBatch(context,columns,clauses); 
		TaskDao.insertTasks(context,downloadingTasks); 
	}
	
	/**
	 * 清空list
	 */
	private void clearLists()
	{ 
		// Every list ends up null after clearing; shutdown also resets the singleton, so
		// getInstance afterwards returns a manager with new lists.
		if(newTasks!=null)
		{
			newTasks.clear();
			newTasks = null;
		}
		if(readyTasks!=null)
		{
			readyTasks.clear();
			readyTasks = null;
		}
		if(downloadingTasks!=null)
		{
			downloadingTasks.clear();
			downloadingTasks = null;
		}
		if(finishedTasks!=null)
		{
			finishedTasks.clear();
			finishedTasks = null;
		}
		if(updateTasks!=null)
		{
			updateTasks.clear();
			updateTasks = null;
		}
		if(installedTasks!=null)
		{
			installedTasks.clear();
			installedTasks = null;
		}
		if(installedApps!=null)
		{
			installedApps.clear();
			installedApps = null;
		}
	}
	
	
	/**
	 * 保存准备好的任务
	 * @param context
	 */
	private synchronized void saveReadyTasks(Context context)
	{
		// Same delete-then-insert save as for downloading tasks, applied to the ready list after
		// each record's persistReady.
		ArrayList columns= new ArrayList();
		ArrayList clauses = new ArrayList();
		for(int i=0;i<readyTasks.size();i++)
		{
			AdRecord record =(AdRecord) readyTasks.get(i);
			record.persistReady(context); 
			columns.add(new String[]{"packageName","versionCode"});
			clauses.add(new String[]{record.packageName,String.valueOf(record.versionCode)});
		} 
		
		TaskDao.deleteTasksBatch(context,columns,clauses); 
		TaskDao.insertTasks(context,readyTasks);   
	}
	 
	public AdRecord addTask(long appId,String packageName,String versionName,int versionCode,String url,long fileSize,String rptKey,Object data)
	{
		// Returns null for an empty package name or URL, a versionCode of zero or less, or a
		// negative fileSize. An existing key only refreshes its descriptive fields and keeps its
		// state and list. A new key gets state 204 in updateTasks when installedApps holds the
		// same package at a lower versionCode, otherwise state 200 in newTasks. Example: installed
		// version 3 and a request for version 5 gives 204; a request for version 3 finds the
		// existing "pkg,3" key.
		if(TextUtils.isEmpty(packageName) || versionCode<=0 || TextUtils.isEmpty(url) || fileSize<0)
			return null;  
		AdRecord tAdRecord = null;
		String key = packageName+","+versionCode;
		if(taskMap.containsKey(key))
		{ 
			tAdRecord = (AdRecord) taskMap.get(key); 
			tAdRecord.versionName = versionName;
			tAdRecord.url = url;
			tAdRecord.fileSize = fileSize;
			tAdRecord.appId = appId;
			tAdRecord.rptKey = rptKey;
		}else
		{  
			boolean update  = false;
			Iterator tasks = installedApps.iterator();
			while(tasks.hasNext())
	        { 
				AdRecord task = (AdRecord) tasks.next(); 
	    		if(packageName.equals(task.packageName) && versionCode>task.versionCode)
	    		{ 
	    			update = true;
	    			break;
	    		}   
	        }
			
			tAdRecord = new AdRecord(); 
			tAdRecord.appId = appId;
			tAdRecord.packageName = packageName;
			tAdRecord.versionName = versionName;
			tAdRecord.versionCode = versionCode;
			tAdRecord.url = url;
			tAdRecord.fileSize = fileSize;
			tAdRecord.rptKey = rptKey;  
		 	
			if(update==false)
			{
				tAdRecord.state=200;
				newTasks.add(tAdRecord); 
			}else
			{
				tAdRecord.state=204;
				updateTasks.add(tAdRecord);
			} 
		
			taskMap.put(key,tAdRecord);
		}  
		return tAdRecord; 
	} 
	
	/**
	 * 停止监听卸载安装
	 * @param context
	 */
	public void shutdown(Context context)
	{
		// Does nothing unless start registered the receiver. The saves run after unregistering, so
		// no broadcast changes tasks during them; an exception in any step skips the later steps
		// and leaves registered true.
		if(registered)
		{ 
			try
			{
				context.getApplicationContext().unregisterReceiver(packageReceiver);
				// Both lists must be saved before clearLists sets them to null.
				saveDownloadingTasks(context.getApplicationContext());
				saveReadyTasks(context.getApplicationContext()); 
				clearLists();
				registered = false;
				instance = null;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 开始监听卸载安装
	 * @param context 
	 */
	public synchronized void start(Context context,boolean resume)
	{  
		// Runs once until shutdown and registers for package-scheme add and remove broadcasts on
		// the application context at priority 100. Installed apps load last, so their state-206
		// records replace any same-key taskMap entries from the other states.
		if(!registered)
		{ 
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.setPriority(100);
			intentFilter.addDataScheme("package");
			intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			context.getApplicationContext().registerReceiver(packageReceiver,intentFilter); 
			loadReadyTasks(context);
			loadDownloadingTasks(context);
			loadFinishedTasks(context); 
			loadInstalledTasks(context);
			loadInstalledApps(context);  
			// Resuming waits until every load has filled taskMap, and happens only when resume is
			// true.
			if(resume)
				resumeFinishedTasks(context);
			registered = true;
		}
	}
	
	/**
	 * 移除任务
	 * @param list
	 * @param task
	 */
	public synchronized void removeTask(List list,AdRecord task)
	{
		// Matches by identity (==), not equals; if the same object appears more than once, only
		// its last occurrence is removed.
		int index = -1;
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i)==task)
			{
				index = i;
			}
		}
		
		if(index>-1)
			list.remove(index);
	}
	 
	/**
	 * The getters return the manager's own lists, not copies, so callers' changes affect it; after
	 * shutdown they return null.
	 */
	public synchronized List getNewTasks()
	{
		return newTasks;
	}
	
	public synchronized List getReadyTasks()
	{
		return readyTasks;
	}
	
	public synchronized List getDownloadingTasks()
	{
		return downloadingTasks;
	}
	
	public synchronized List getFinishedTasks()
	{
		return finishedTasks;
	}
	
	public synchronized List getUpdateTasks()
	{
		return updateTasks;
	}
	
	public synchronized List getInstalledTasks()
	{
		return installedTasks;
	}
	
	public synchronized List getInstalledApps()
	{
		return installedApps;
	}
}
