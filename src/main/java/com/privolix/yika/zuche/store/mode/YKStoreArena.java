package com.privolix.yika.zuche.store.mode;

import java.io.Serializable;

/**
 * aid 52377 with the name "机场/高铁" marks the combined airport/rail arena built by
 * getAirPortSubwayArena.
 */
public class YKStoreArena implements Serializable,Comparable{
	public final static int ARENA_AIRPORT_SUBWAY = 52377;
	public final static String ARENA_AIRPORT_SUBWAY_NAME = "机场/高铁";
	public int aid;
	public String arneaName;
	public static YKStoreArena getAirPortSubwayArena(){
		YKStoreArena arena = new YKStoreArena();
		arena.aid = ARENA_AIRPORT_SUBWAY;
		arena.arneaName = ARENA_AIRPORT_SUBWAY_NAME;
		return arena;
	}
	
	/**
	 * Arenas whose name contains airport or high-speed-rail sort first; equal aids, two such arenas
	 * or two ordinary arenas compare as 0.
	 */
	@Override
	public int compareTo(Object another) {
		YKStoreArena arena = (YKStoreArena) another;
		if(arena.aid!=this.aid){
			if(arena.arneaName.contains("机场")||arena.arneaName.contains("高铁")){
				return this.arneaName.contains("机场")||this.arneaName.contains("高铁") ? 0 : 1;
			}
			if(this.arneaName.contains("机场")||this.arneaName.contains("高铁")){
				return -1;
			}
		}
		return 0;
	}
}
