/*
 * Holds one media block's codec type, media direction, id count and IdPair array in final fields;
 * numIds is stored as given and never checked against idPairs.length.
 */
package cip.sccp;

public final class MessageBlock
{
  final int codecType;
  final int mediaDirection;
  final int numIds;
  final IdPair[] idPairs;
    
  MessageBlock(int codecType, int mediaDirection, int numIds, IdPair[] idPairs)
  {
    this.codecType = codecType;
    this.mediaDirection = mediaDirection;
    this.numIds = numIds;
    this.idPairs = idPairs;
  }
}
