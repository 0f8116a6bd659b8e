/*
 * Holds a fixed list of 50 US states as StateModel entries, each with a name, a two-letter code
 * and a false flag. The constructor fills the list once. The class then converts between names and
 * codes by scanning the list in insertion order. When nothing matches, a lookup returns its own
 * argument instead of null, so callers get back the value they passed in.
 */
package com.fennevex.controllers;

import com.fennevex.model.StateModel;

import java.util.ArrayList;

public class GetStateList
{
  /**
   * getStates returns this list itself, so callers share it and any change they make affects later
   * lookups.
   */
  ArrayList<StateModel> states=new ArrayList<>();
  /**
   * Rebuilt on every getStateNames call, replacing the previous list.
   */
  ArrayList<String> statenames;

  public GetStateList() {
    add_states ();
  }
  public ArrayList<StateModel> getStates () {
    return states;
  }

  /**
   * Builds a fresh list of names in the same order as states, which is the order add_states
   * inserts them.
   */
  public ArrayList<String> getStateNames () {
    statenames=new ArrayList<> ();
    for (int i=0;i<states.size ();i++)
    {
      statenames.add (states.get (i).getState ());
    }
    return statenames;
  }
  /**
   * Compares codes with case-sensitive equals, so "TX" returns "Texas" but "tx" finds nothing and
   * is returned as "tx"; a null argument matches no entry and comes back as null.
   */
  public String getStatebyStateCode(String StateCode)
  {
    for (int i=0;i<states.size ();i++)
    {
      if (states.get (i).getStateCode ().equals (StateCode))
      {
        return states.get (i).getState ();
      }
    }
    return StateCode;
  }

  /**
   * Compares full names exactly, so "New York" gives "NY", while "new york" or an unknown name is
   * returned unchanged.
   */
  public String getStateCodebyStateName(String StateName)
  {
    for (int i=0;i<states.size ();i++)
    {
      if (states.get (i).getState ().equals (StateName))
      {
        return states.get (i).getStateCode ();
      }
    }
    return StateName;
  }
  /**
   * Insertion order here sets the order of getStates and getStateNames; every entry passes false
   * as the third argument.
   */
  private void add_states () {
      states.add (new StateModel("Alabama","AL",false));
    states.add (new StateModel("Alaska","AK",false));
    states.add (new StateModel("Arizona","AZ",false));
    states.add (new StateModel("Arkansas","AR",false));
    states.add (new StateModel("California","CA",false));
    states.add (new StateModel("Colorado","CO",false));
    states.add (new StateModel("Connecticut","CT",false));
    states.add (new StateModel("Delaware","DE",false));
    states.add (new StateModel("Florida","FL",false));
    states.add (new StateModel("Georgia","GA",false));
    states.add (new StateModel("Hawaii","HI",false));
    states.add (new StateModel("Idaho","ID",false));
    states.add (new StateModel("Illinois","IL",false));
    states.add (new StateModel("Indiana","IN",false));
    states.add (new StateModel("Iowa","IA",false));
    states.add (new StateModel("Kansas","KS",false));
    states.add (new StateModel("Kentucky","KY",false));
    states.add (new StateModel("Louisiana","LA",false));
    states.add (new StateModel("Maine","ME",false));
    states.add (new StateModel("Maryland","MD",false));
    states.add (new StateModel("Massachusetts","MA",false));
    states.add (new StateModel("Michigan","MI",false));
    states.add (new StateModel("Minnesota","MN",false));
    states.add (new StateModel("Mississippi","MS",false));
    states.add (new StateModel("Missouri","MO",false));
    states.add (new StateModel("Montana","MT",false));
    states.add (new StateModel("Nebraska","NE",false));
    states.add (new StateModel("Nevada","NV",false));
    states.add (new StateModel("New Hampshire","NH",false));
    states.add (new StateModel("New Jersey","NJ",false));
    states.add (new StateModel("New Mexico","NM",false));
    states.add (new StateModel("New York","NY",false));
    states.add (new StateModel("North Carolina","NC",false));
    states.add (new StateModel("North Dakota","ND",false));
    states.add (new StateModel("Ohio","OH",false));
    states.add (new StateModel("Oklahoma","OK",false));
    states.add (new StateModel("Oregon","OR",false));
    states.add (new StateModel("Pennsylvania","PA",false));
    states.add (new StateModel("Rhode Island","RI",false));
    states.add (new StateModel("South Carolina","SC",false));
    states.add (new StateModel("South Dakota","SD",false));
    states.add (new StateModel("Tennessee","TN",false));
    states.add (new StateModel("Texas","TX",false));
    states.add (new StateModel("Utah","UT",false));
    states.add (new StateModel("Vermont","VT",false));
    states.add (new StateModel("Virginia","VA",false));
    states.add (new StateModel("Washington","WA",false));
    states.add (new StateModel("West Virginia","WV",false));
    states.add (new StateModel("Wisconsin","WI",false));
    states.add (new StateModel("Wyoming","WY",false));
  }
}
