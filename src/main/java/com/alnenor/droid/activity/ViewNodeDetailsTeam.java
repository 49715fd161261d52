package com.alnenor.droid.activity;

/**
 * The details screen of a team.
 */
public class ViewNodeDetailsTeam extends ViewNodeDetails {
}
