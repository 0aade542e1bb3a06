/*
 * Shows event schedule sessions in a RecyclerView list, with a filter by date and optionally hall.
 * Each row lets the user toggle a bookmark or reminder through helper callbacks, share the
 * session, or open it through the listener. On a successful toggle, the row's Schedule flag, its
 * icon and the matching tbl_event_schedule row are all updated. scheduleList holds every item,
 * filteredScheduleList holds what is shown, and both start out as the caller's own list.
 */
package mint.steel.com.steelmint.adapters;

import android.content.Context;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolio.Custom.WaveORMException;

import java.util.ArrayList;
import java.util.List;

import mint.steel.com.steelmint.R;
import mint.steel.com.steelmint.activity.EventDetailBookMarksActivity;
import mint.steel.com.steelmint.databases.TableSchedule;
import mint.steel.com.steelmint.interfaces.EventItemClickListener;
import mint.steel.com.steelmint.model.EventAlertRequest;
import mint.steel.com.steelmint.model.EventBookmarkRequest;
import mint.steel.com.steelmint.model.Schedule;
import mint.steel.com.steelmint.model.Status;
import mint.steel.com.steelmint.util.CommonUtil;
import mint.steel.com.steelmint.util.Constants;
import mint.steel.com.steelmint.util.EventAlertHelper;
import mint.steel.com.steelmint.util.EventBookmarkHelper;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Binds rows from filteredScheduleList, and getFilter() rebuilds that list from scheduleList.
 */
public class EventScheduleAdapter extends RecyclerView.Adapter implements Filterable
{
	private EventBookmarkHelper bookmarkHelper;
	private EventAlertHelper alertHelper;
	/**
	 * When true, removing a bookmark also drops the row from the list, and mContext must then be
	 * an EventDetailBookMarksActivity.
	 */
	private boolean isBookmarkList;
	
	private List<Schedule> scheduleList;
	private List<Schedule> filteredScheduleList;
	private EventItemClickListener listener;
	private Context mContext;
	
	/**
	 * Both list fields keep a reference to the passed list with no copy, so clear() and bookmark
	 * removals change the caller's list as well.
	 */
	public EventScheduleAdapter(List<Schedule> scheduleList, Context context, EventItemClickListener listener, boolean isBookmarkList)
	{
		filteredScheduleList = scheduleList;
		this.scheduleList = scheduleList;
		this.mContext = context;
		this.listener = listener;
		this.isBookmarkList = isBookmarkList;
		bookmarkHelper = new EventBookmarkHelper();
		alertHelper = new EventAlertHelper();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		LayoutInflater inflater = LayoutInflater.from( mContext );
		View view = inflater.inflate( R.layout.row_item_event_schedule, parent, false );
		return new ScheduleViewHolder( view );
	}
	
	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
	{
		// Positions index the filtered list, not the full one, so they are only valid for the list
		// as last published by the filter.
		Schedule schedule = filteredScheduleList.get( position );
		final ScheduleViewHolder viewHolder = (ScheduleViewHolder) holder;
		
		viewHolder.txtTitle.setText( schedule.getSessionTitle() );
		viewHolder.txtSubtitle.setHtml( schedule.getSessionDesc() );
		viewHolder.txtTimeRange.setText( schedule.getTimeSlot() );
		viewHolder.ivBookmark.setImageDrawable( ContextCompat.getDrawable( mContext, schedule.isBookmarked() ? R.drawable.ic_bookmark_selected : R.drawable.ic_bookmark_unselected ) );
		
		// The captured schedule decides whether the tap adds or removes, so the icon and flag must
		// stay in step with schedule.isBookmarked().
		viewHolder.ivBookmark.setOnClickListener( view -> {
			EventBookmarkRequest bookmarkRequest = new EventBookmarkRequest( schedule.getSessionID(), schedule.getEventID(), "schedule" );
			if ( !schedule.isBookmarked() )
			{
				bookmarkHelper.addBookmark( mContext, bookmarkRequest, new EventBookmarkHelper.Callback()
				{
					@Override
					public void onBookmarkSuccess()
					{
						Toast.makeText( mContext, "Bookmarked successfully...", Toast.LENGTH_SHORT ).show();
						// The model flag and icon change only after the server call succeeds; a
						// failure leaves both as they were.
						schedule.setBookmarked( true );
						viewHolder.ivBookmark.setImageDrawable( ContextCompat.getDrawable( mContext, R.drawable.ic_bookmark_selected ) );
						try
						{
							TableSchedule tableSchedule = new TableSchedule();
							// The local table update runs after the UI has changed, so if it
							// throws, the failure is only printed and the stored flag can lag
							// behind the screen.
							tableSchedule.executeRawQuery( new String[]{ "UPDATE tbl_event_schedule SET isBookmarked = 'Y' WHERE  eventID=" + sqlLiteral( schedule.getEventID() ) + " AND sessionID=" + sqlLiteral( schedule.getSessionID() ) } );
						}
						catch ( WaveORMException e )
						{
							e.printStackTrace();
						}
					}
					
					@Override
					public void onBookmarkFailure( Status status )
					{
						Toast.makeText( mContext, "Bookmark failed", Toast.LENGTH_SHORT ).show();
					}
				} );
			}
			else
			{
				bookmarkHelper.removeBookmark( mContext, bookmarkRequest, new EventBookmarkHelper.Callback()
				{
					@Override
					public void onBookmarkSuccess()
					{
						Toast.makeText( mContext, "Bookmark removed...", Toast.LENGTH_SHORT ).show();
						schedule.setBookmarked( false );
						viewHolder.ivBookmark.setImageDrawable( ContextCompat.getDrawable( mContext, R.drawable.ic_bookmark_unselected ) );
						try
						{
							TableSchedule tableSchedule = new TableSchedule();
							tableSchedule.executeRawQuery( new String[]{ "UPDATE tbl_event_schedule SET isBookmarked = 'N' WHERE  eventID=" + sqlLiteral( schedule.getEventID() ) + " AND sessionID=" + sqlLiteral( schedule.getSessionID() ) } );
							if ( isBookmarkList )
							{
								// Removing from both lists is needed once a filter has published a
								// separate list; when both fields point at one list, the second
								// remove just finds nothing.
								scheduleList.remove( schedule );
								filteredScheduleList.remove( schedule );
								notifyDataSetChanged();
								( (EventDetailBookMarksActivity) mContext ).addModifiedList( "events/schedules" );
							}
						}
						catch ( WaveORMException e )
						{
							e.printStackTrace();
						}
					}
					
					@Override
					public void onBookmarkFailure( Status status )
					{
						Toast.makeText( mContext, "Bookmark remove failed", Toast.LENGTH_SHORT ).show();
					}
				} );
			}
		} );
		
		viewHolder.ivSetReminder.setImageDrawable( ContextCompat.getDrawable( mContext, schedule.isReminderSet() ? R.drawable.ic_alert_1_active : R.drawable.ic_alert_1 ) );
		viewHolder.ivSetReminder.setOnClickListener( view -> {
			// Uses the same session and event IDs as the bookmark request, passing "schedule" as
			// the type.
			EventAlertRequest alertRequest = new EventAlertRequest( schedule.getSessionID(), schedule.getEventID(), "schedule", 1 );
			if ( !schedule.isReminderSet() )
			{
				alertHelper.setAlert( mContext, alertRequest, new EventAlertHelper.Callback()
				{
					@Override
					public void onAlertSuccess()
					{
						Toast.makeText( mContext, "Alert set successfully...", Toast.LENGTH_SHORT ).show();
						// As with bookmarks, the reminder flag and icon change only on success,
						// and the local UPDATE follows.
						schedule.setReminderSet( true );
						viewHolder.ivSetReminder.setImageDrawable( ContextCompat.getDrawable( mContext, R.drawable.ic_alert_1_active ) );
						try
						{
							TableSchedule tableSchedule = new TableSchedule();
							tableSchedule.executeRawQuery( new String[]{ "UPDATE tbl_event_schedule SET isReminderSet = 'Y' WHERE  eventID=" + sqlLiteral( schedule.getEventID() ) + " AND sessionID=" + sqlLiteral( schedule.getSessionID() ) } );
						}
						catch ( WaveORMException e )
						{
							e.printStackTrace();
						}
					}
					
					@Override
					public void onAlertFailure( Status status )
					{
						Toast.makeText( mContext, "Alert setting failed", Toast.LENGTH_SHORT ).show();
					}
				} );
			}
			else
			{
				alertHelper.removeAlert( mContext, alertRequest, new EventAlertHelper.Callback()
				{
					@Override
					public void onAlertSuccess()
					{
						Toast.makeText( mContext, "Alert removed...", Toast.LENGTH_SHORT ).show();
						schedule.setReminderSet( false );
						viewHolder.ivSetReminder.setImageDrawable( ContextCompat.getDrawable( mContext, R.drawable.ic_alert_1 ) );
						try
						{
							TableSchedule tableSchedule = new TableSchedule();
							tableSchedule.executeRawQuery( new String[]{ "UPDATE tbl_event_schedule SET isReminderSet = 'N' WHERE  eventID=" + sqlLiteral( schedule.getEventID() ) + " AND sessionID=" + sqlLiteral( schedule.getSessionID() ) } );
						}
						catch ( WaveORMException e )
						{
							e.printStackTrace();
						}
					}
					
					@Override
					public void onAlertFailure( Status status )
					{
						Toast.makeText( mContext, "Alert remove failed", Toast.LENGTH_SHORT ).show();
					}
				} );
			}
		} );
		
		viewHolder.ivShare.setOnClickListener( view -> {
			try
			{
				// The description is the title and the session text, each wrapped in asterisks and
				// separated by a blank line.
				String desc = "*" + schedule.getSessionTitle() + "*\n\n*" + schedule.getSessionDesc() + "*";
				CommonUtil.createBranchLink( mContext, Constants.EVENT_TITLE, desc, Constants.EVENT_IMAGE
						, "event", schedule.getEventID() );
			}
			catch ( Exception e )
			{
				Toast.makeText( mContext, "Something went wrong", Toast.LENGTH_SHORT ).show();
				e.printStackTrace();
			}
		} );
		
		// The same non-empty topics check gates the row click below, so the button shows exactly
		// when tapping the row will open something.
		viewHolder.btnViewMore.setVisibility( CommonUtil.isNonEmptyCollection( schedule.getTopics() ) ? View.VISIBLE : View.GONE );
		// The subtitle is an HtmlTextView that receives its own touches, so its clicks are
		// forwarded to the row to keep one click path.
		viewHolder.txtSubtitle.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				viewHolder.parentView.performClick();
			}
		} );
		viewHolder.parentView.setOnClickListener( view -> {
			// With no listener set, tapping the row does nothing, not even the toast.
			if ( listener != null )
			{
				if ( CommonUtil.isNonEmptyCollection( schedule.getTopics() ) )
				{
					listener.onEventScheduleItemClick( schedule );
				}
				else
				{
					CommonUtil.showToast( mContext, "No more sub topics" );
				}
			}
		} );
	}
	
	@Override
	public int getItemCount()
	{
		// A null list counts as empty, so a null passed to updateData shows no rows instead of
		// failing.
		return filteredScheduleList != null ? filteredScheduleList.size() : 0;
	}
	
	/**
	 * Caches the row's views once per inflated layout so that binding does no lookups; parentView
	 * is the whole row.
	 */
	static class ScheduleViewHolder extends RecyclerView.ViewHolder
	{
		View parentView;
		ImageView ivBookmark, ivSetReminder, ivShare;
		TextView txtTimeRange, txtTitle;
		HtmlTextView txtSubtitle;
		View btnViewMore;
		
		ScheduleViewHolder( View itemView )
		{
			super( itemView );
			
			this.parentView = itemView;
			ivBookmark = itemView.findViewById( R.id.iv_bookmark );
			ivSetReminder = itemView.findViewById( R.id.iv_set_reminder );
			ivShare = itemView.findViewById( R.id.iv_share );
			txtTimeRange = itemView.findViewById( R.id.tv_from_to_time );
			txtTitle = itemView.findViewById( R.id.tv_title );
			txtSubtitle = itemView.findViewById( R.id.tv_subtitle );
			btnViewMore = itemView.findViewById( R.id.btn_view_more_topic );
		}
	}
	
	@Override
	public Filter getFilter()
	{
		// Filtering runs off the UI thread and publishResults runs back on it, so only
		// publishResults touches the shown list.
		return new Filter()
		{
			@Override
			protected FilterResults performFiltering( CharSequence constraint )
			{
				// The constraint is either blank or a date, optionally followed by "@==@" and a
				// hall name, e.g. "Day 1@==@Hall A" splits into ["Day 1", "Hall A"].
				String charString = constraint.toString();
				
				List<Schedule> result;
				if ( charString.trim().isEmpty() )
				{
					// A blank query publishes the full list itself, not a copy, so both fields
					// point at one list again.
					result = scheduleList;
				}
				else
				{
					List<Schedule> filteredList = new ArrayList<>();
					String[] searchKeys = charString.split( "@==@" );
					// Two or more keys match date and hall, both ignoring case; any keys after the
					// second are ignored.
					if ( searchKeys.length >= 2 )
					{
						for ( Schedule schedule : scheduleList )
						{
							if ( schedule.getDate().equalsIgnoreCase( searchKeys[0] ) && schedule.getHallName().equalsIgnoreCase( searchKeys[1] ) )
							{
								filteredList.add( schedule );
							}
						}
					}
					else if ( searchKeys.length >= 1 )
					{
						// A single key, e.g. "Day 1", matches on date alone, ignoring case.
						for ( Schedule schedule : scheduleList )
						{
							if ( schedule.getDate().equalsIgnoreCase( searchKeys[0] ) )
							{
								filteredList.add( schedule );
							}
						}
					}
					else
					{
						result = scheduleList;
					}
					result = filteredList;
				}
				
				FilterResults filterResults = new FilterResults();
				filterResults.values = result;
				return filterResults;
			}
			
			@Override
			protected void publishResults( CharSequence constraint, FilterResults results )
			{
				// Swapping the field reference and then notifying the adapter makes the new list
				// the source for positions and the item count.
				filteredScheduleList = (List<Schedule>) results.values;
				notifyDataSetChanged();
			}
		};
	}
	
	/**
	 * Empties the list contents in place, so any other holder of these lists, including the
	 * caller's original, sees them emptied too.
	 */
	public void clear()
	{
		if ( scheduleList != null )
		{
			scheduleList.clear();
		}
		if ( filteredScheduleList != null )
		{
			filteredScheduleList.clear();
		}
		notifyDataSetChanged();
	}
	
	public void updateData( List<Schedule> list )
	{
		// Points both fields at the new list, which drops any active filter until getFilter() runs
		// again.
		this.scheduleList = filteredScheduleList = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Turns a value into a quoted SQL string literal: String.valueOf turns null into the text
	 * null, and sqlEscapeString wraps the value in single quotes and doubles any inner quote, e.g.
	 * O'Neil becomes 'O''Neil'.
	 */
	private static String sqlLiteral( Object value )
	{
		return DatabaseUtils.sqlEscapeString( String.valueOf( value ) );
	}
}
