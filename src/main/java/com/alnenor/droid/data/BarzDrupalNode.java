/*
 * Wraps one backend node's JSON object. The constructor copies the team names, acronyms, images
 * and colours into public fields and reads start, end and following once; the other getters read
 * the JSON on each call. Missing or null text keys read as empty strings, so callers test for
 * emptiness rather than null. Game state is derived from the cached times and the winner field,
 * and two nodes are equal exactly when their nids are.
 */
package com.alnenor.droid.data;

import com.alnenor.droid.rest.RestStatic;
import com.alnenor.droid.util.J;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * A node of the backend (a game, team, sport, category...) read from its JSON object, whose keys
 * are the names of the getters and fields below. Times are in milliseconds; a game's periods are
 * scores joined by "|".
 */
public class BarzDrupalNode
{
	public final JSONObject	json;
	
	public String			homeAcronym, visitingAcronym;
	
	public String			homeImage, visitorImage;
	
	public String			homePrimaryColor, visitingPrimaryColor;
	
	public String			homeSecondaryColor, visitingSecondaryColor;
	
	public String			homeTeamTitle, visitingTeamTitle;
	
	/**
	 * From the JSON, unless the user chose otherwise: BestOfDB.getNode sets the stored choice.
	 */
	public boolean			following;
	
	private long			mStart, mEnd;
	
	public BarzDrupalNode(JSONObject json)
	{
		this.json = json;
		homeAcronym = text("homeAcronym");
		visitingAcronym = text("visitingAcronym");
		homeImage = text("homeImage");
		visitorImage = text("visitorImage");
		homePrimaryColor = text("homePrimaryColor");
		visitingPrimaryColor = text("visitingPrimaryColor");
		homeSecondaryColor = text("homeSecondaryColor");
		visitingSecondaryColor = text("visitingSecondaryColor");
		homeTeamTitle = text("homeTeamTitle");
		visitingTeamTitle = text("visitingTeamTitle");
		// Read once here, so later changes to json do not move the times; optLong gives 0 for a
		// missing or non-numeric value.
		mStart = json.optLong("start");
		mEnd = json.optLong("end");
		following = json.optBoolean("following");
	}
	
	public static BarzDrupalNode fromJson(String json) throws JSONException
	{
		return new BarzDrupalNode(new JSONObject(json));
	}
	
	private String text(String key)
	{
		// isNull is true for a missing key as well as for a JSON null, so both yield "" rather
		// than the text "null".
		return json.isNull(key) ? "" : json.optString(key);
	}
	
	private List<String> texts(String key)
	{
		List<String> texts = J.newArrayList();
		JSONArray array = json.optJSONArray(key);
		// A missing key, or a value that is not an array, gives an empty list; non-string elements
		// are turned into their text.
		for (int i = 0; array != null && i < array.length(); i++)
		{
			texts.add(array.optString(i));
		}
		return texts;
	}
	
	public int getNid()
	{
		return json.optInt("nid");
	}
	
	public long getId()
	{
		return getNid();
	}
	
	public RestStatic.BarzDataType getType()
	{
		// "game" becomes GAME, and Locale.ENGLISH keeps the upper-casing independent of the device
		// language. An empty or unknown type makes valueOf throw IllegalArgumentException.
		return RestStatic.BarzDataType.valueOf(text("type").toUpperCase(Locale.ENGLISH));
	}
	
	public String getTitle()
	{
		return text("title");
	}
	
	public String getName()
	{
		return getTitle();
	}
	
	public String getSubname()
	{
		return text("subname");
	}
	
	public String getBody()
	{
		return text("body");
	}
	
	public String getCost()
	{
		return text("cost");
	}
	
	public String getPhoneNumber()
	{
		return text("phoneNumber");
	}
	
	public String getEmail()
	{
		return text("email");
	}
	
	public String getDetailsUrl()
	{
		return text("detailsUrl");
	}
	
	public String getFacebookUrl()
	{
		return text("facebookUrl");
	}
	
	public String getTwitterName()
	{
		return text("twitterName");
	}
	
	public String getShareText()
	{
		return J.firstNonEmpty(text("shareText"), getTitle());
	}
	
	public String getAddress()
	{
		return text("address");
	}
	
	public double getLat()
	{
		// Falls back to 0 when the value is missing or not a number.
		return json.optDouble("lat", 0);
	}
	
	public double getLon()
	{
		return json.optDouble("lon", 0);
	}
	
	public boolean hasLocation()
	{
		// Zero in either coordinate counts as no location, so a point exactly on the equator or
		// the prime meridian is treated as unset.
		return getLat() != 0 && getLon() != 0;
	}
	
	/**
	 * The ids of the categories that hold this node.
	 */
	public List<Long> getParents()
	{
		List<Long> parents = J.newArrayList();
		for (String parent : texts("parents"))
		{
			// A parent that is not a number throws NumberFormatException.
			parents.add(Long.valueOf(parent));
		}
		return parents;
	}
	
	/**
	 * A new list at each call, so that callers may change it.
	 */
	public List<BarzImage> getImages()
	{
		List<BarzImage> images = J.newArrayList();
		for (String path : texts("images"))
		{
			images.add(new BarzImage(BestOfUtils.getGenericImageUrl(path)));
		}
		return images;
	}
	
	public List<BarzVideo> getVideos()
	{
		List<BarzVideo> videos = J.newArrayList();
		for (String url : texts("videos"))
		{
			videos.add(new BarzVideo(url));
		}
		return videos;
	}
	
	public String getSplashPhotoUrl()
	{
		List<String> images = texts("images");
		// Gives the same URL that getImages gives for its first image, or "" when the node has
		// none.
		return images.isEmpty() ? "" : BestOfUtils.getGenericImageUrl(images.get(0));
	}
	
	public boolean isSticky()
	{
		return json.optBoolean("sticky");
	}
	
	public boolean isFollowing()
	{
		return following;
	}
	
	// Times
	
	public long getStartDateTime()
	{
		return mStart;
	}
	
	public long getEndDateTime()
	{
		return mEnd;
	}
	
	public long getOnetimeStart()
	{
		return mStart;
	}
	
	// Games
	
	public long getHomeTeamId()
	{
		return json.optLong("homeTeamId");
	}
	
	public long getVisitingTeamId()
	{
		return json.optLong("visitingTeamId");
	}
	
	public long getSport()
	{
		return json.optLong("sport");
	}
	
	public String getGameType()
	{
		return text("gameType");
	}
	
	/**
	 * On a sport node, the periods that its games have at least.
	 */
	public int getSportMinimumPeriods()
	{
		return json.optInt("sportMinimumPeriods");
	}
	
	public String getHomePeriods()
	{
		return text("homePeriods");
	}
	
	public String getVisitorPeriods()
	{
		return text("visitorPeriods");
	}
	
	public String getHomeScore()
	{
		return text("homeScore");
	}
	
	public String getVisitorScore()
	{
		return text("visitorScore");
	}
	
	public String getHomeOvertime()
	{
		return text("homeOvertime");
	}
	
	public String getVisitorOvertime()
	{
		return text("visitorOvertime");
	}
	
	public boolean hasOvertime()
	{
		return DataUtils.isNotEmpty(getHomeOvertime()) && DataUtils.isNotEmpty(getVisitorOvertime());
	}
	
	/**
	 * "Home", "Visitor", or empty while undecided.
	 */
	public String getWinner()
	{
		return text("winner");
	}
	
	public boolean isFuture()
	{
		// A node without a start time reads 0, so it is never in the future.
		return System.currentTimeMillis() < mStart;
	}
	
	/**
	 * Decided, or past its end time.
	 */
	public boolean isPastGame()
	{
		// The mEnd > 0 check keeps a missing end time from marking the game past; in that case
		// only a winner ends it.
		return DataUtils.isNotEmpty(getWinner()) || (mEnd > 0 && mEnd <= System.currentTimeMillis());
	}
	
	public boolean isOngoingGame()
	{
		// Example: with start 1000, end 5000, no winner and now 3000, the game is neither future
		// nor past, so it is ongoing.
		return !isFuture() && !isPastGame();
	}
	
	@Override
	public boolean equals(Object other)
	{
		// Only the nid is compared, so two versions of the same node with different content are
		// equal.
		return other instanceof BarzDrupalNode && ((BarzDrupalNode) other).getNid() == getNid();
	}
	
	@Override
	public int hashCode()
	{
		// Matches equals by using the nid as the hash.
		return getNid();
	}
}
