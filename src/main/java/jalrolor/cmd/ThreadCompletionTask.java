package jalrolor.cmd;

    final class ThreadCompletionTask implements Runnable
    {
        private CommandRunner request;
        
        
        // Constructors
        
        ThreadCompletionTask(CommandRunner request)
        {
            this.request = request;
        }
        
        
        // Public methods
        
        /**
         *  Notifies the command manager that this command thread has
         *  stopped, continues queueing the next command and passes
         *  on the request's own event.
         */
        @Override
        public final void run()
        {
            CommandEvent event = new CommandEvent(request.manager.app.cmdMgr,
                                                  CommandEvent.CMD_THRD_STOPPED, request.nsName,
                                                  request.command.getName(),
                                                  request.params);
            // Listeners hear that the thread stopped before queueCommand(null) lets the manager
            // move on to the next queued command, and the request's own event is passed on only
            // after both.
            request.manager.fireCommandThreadStopped(event);
            request.manager.queueCommand(null);
            request.manager.fireCommandEncountered(request.event);
        }
    }
