package callagent;

/**
 * Data of a line feature key (CallAgentLineItem): its button position, the kind of line, the key
 * type, where and how it is shown, and its priority.
 */
final class LineData
{
    final int position;
    final int count;
    final int type;
    /**
     * displayIndex and status may change after construction; the other fields are fixed.
     */
    int displayIndex;
    int status;
    final int priority;

    LineData(int position, int count, int type, int displayIndex, int status, int priority)
    {
        this.position = position;
        this.count = count;
        this.type = type;
        this.displayIndex = displayIndex;
        this.status = status;
        this.priority = priority;
    }
}
